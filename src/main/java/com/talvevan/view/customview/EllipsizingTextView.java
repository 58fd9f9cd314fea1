/*
 * The caller's text is kept in mFullText. Changes to the text, the line limit or the width mark
 * the shown text stale. onLayout then rebuilds it with resetText once a width is known, and the
 * shortened text is written back under mProgrammaticChange so the setText override does not
 * replace the full text.
 */
package com.talvevan.view.customview;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

/**
 * Multi-line text view that ends its text with "…" when it would need more than android:maxLines
 * lines. Without a line limit the whole text is shown.
 */
public class EllipsizingTextView extends CustomTextView {

    private static final String ELLIPSIS = "\u2026";

    /**
     * No initializer: TextView's constructor already calls setText for android:text, before field
     * initializers would run.
     */
    private CharSequence mFullText;
    /**
     * True while the shown text may not match mFullText for the current width and line limit; only
     * a resetText run with a positive width clears it.
     */
    private boolean mIsStale;
    /**
     * Set only around resetText's own setText call.
     */
    private boolean mProgrammaticChange;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Text set by resetText is the shortened copy, so mFullText keeps what the caller set.
        if (!mProgrammaticChange) {
            mFullText = text == null ? "" : text;
            mIsStale = true;
        }
        super.setText(text, type);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        mIsStale = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A change in height alone does not change how the text wraps.
        if (w != oldw) {
            mIsStale = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mIsStale) {
            resetText();
        }
    }

    private void resetText() {
        int maxLines = getMaxLines();
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before the first layout the width is not positive, so the text stays stale and the next
        // layout tries again.
        if (width <= 0) {
            return;
        }
        mIsStale = false;
        // Falls back to the current text if mFullText was never set.
        if (mFullText == null) {
            mFullText = getText();
        }

        CharSequence shown = mFullText;
        // A limit of 0 or less, or Integer.MAX_VALUE, counts as no limit and the full text is
        // shown.
        if (maxLines > 0 && maxLines != Integer.MAX_VALUE) {
            Layout layout = createLayout(mFullText, width);
            if (layout.getLineCount() > maxLines) {
                // Cut at the end of the last allowed line, then drop characters until the text
                // plus the ellipsis fits.
                int end = layout.getLineEnd(maxLines - 1);
                String working = mFullText.toString().substring(0, end).trim();
                while (working.length() > 0
                        && createLayout(working + ELLIPSIS, width).getLineCount() > maxLines) {
                    working = working.substring(0, working.length() - 1).trim();
                }
                shown = working + ELLIPSIS;
            }
        }

        // setText is skipped when the text is already right, so a layout does not trigger another
        // text change and layout.
        if (!shown.toString().equals(getText().toString())) {
            mProgrammaticChange = true;
            try {
                setText(shown);
            } finally {
                mProgrammaticChange = false;
            }
        }
    }

    @SuppressWarnings("deprecation")
    private Layout createLayout(CharSequence text, int width) {
        // Measures with the view's own paint and line spacing, so the line counts match what the
        // view draws.
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
    }
}
