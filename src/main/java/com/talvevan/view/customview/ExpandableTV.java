package com.talvevan.view.customview;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talvevan.R;

/**
 * Text view that shows a long text collapsed to its first lines with "...", and a separate
 * "See more" / "See less" view that expands and collapses it.
 * <p>
 * The collapsed length is given by the caller as a character count (as computed by
 * TalveVanTextUtils.getLengthCount): -1 means the whole text fits, 0 means unknown, in which case
 * the view measures it for {@link #DEFAULT_COLLAPSED_LINES} lines itself. The listener receives
 * the length and the expanded state, once when the text is set and again on every toggle, so the
 * caller can keep both per row.
 */
public class ExpandableTV extends CustomTextView {

    /**
     * Lines shown collapsed when the caller passes no length.
     */
    public static final int DEFAULT_COLLAPSED_LINES = 5;

    private static final String ELLIPSIS = "...";

    private TextView mSeeMoreSeeLess;
    private String mFullText;
    private int mPosition;
    private int mCollapsedLength;
    private boolean mExpanded;
    private OnExpandStateListener mListener;

    public interface OnExpandStateListener {
        /**
         * @param position        the position passed to setText
         * @param collapsedLength characters shown collapsed, -1 when the text fits
         * @param expanded        whether the whole text is now shown
         */
        void onExpandStateChanged(int position, int collapsedLength, boolean expanded);
    }

    public ExpandableTV(Context context) {
        super(context);
    }

    public ExpandableTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The view whose click toggles the text; it is hidden while the whole text fits.
     */
    public void setSeeMoreSeeLess(TextView seeMoreSeeLess) {
        mSeeMoreSeeLess = seeMoreSeeLess;
        if (mSeeMoreSeeLess != null) {
            mSeeMoreSeeLess.setOnClickListener(v -> toggle());
        }
    }

    public void setText(String text, int position, int collapsedLength, boolean expanded,
                        OnExpandStateListener listener) {
        mFullText = text == null ? "" : text;
        mPosition = position;
        mExpanded = expanded;
        mListener = listener;
        mCollapsedLength = collapsedLength == 0 ? measureCollapsedLength(mFullText) : collapsedLength;
        // A stored length longer than the text (the text changed) means it now fits.
        if (mCollapsedLength >= mFullText.length()) {
            mCollapsedLength = -1;
        }
        render();
        notifyListener();
    }

    private void toggle() {
        if (mFullText == null || mCollapsedLength < 0) {
            return;
        }
        mExpanded = !mExpanded;
        render();
        notifyListener();
    }

    private void render() {
        boolean canCollapse = mCollapsedLength > 0;
        if (!canCollapse || mExpanded) {
            setText(mFullText);
        } else {
            setText(mFullText.substring(0, mCollapsedLength).trim() + ELLIPSIS);
        }
        if (mSeeMoreSeeLess != null) {
            mSeeMoreSeeLess.setVisibility(canCollapse ? View.VISIBLE : View.GONE);
            mSeeMoreSeeLess.setText(mExpanded
                    ? R.string.expandable_text_see_less : R.string.expandable_text_see_more);
        }
    }

    private void notifyListener() {
        if (mListener != null) {
            mListener.onExpandStateChanged(mPosition, mCollapsedLength, mExpanded);
        }
    }

    /**
     * Characters that fit in DEFAULT_COLLAPSED_LINES lines at the view's width (the screen width
     * before the view is laid out), or -1 when the whole text fits.
     */
    @SuppressWarnings("deprecation")
    private int measureCollapsedLength(String text) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        int width = getWidth();
        if (width <= 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        width -= getCompoundPaddingLeft() + getCompoundPaddingRight();
        if (width <= 0) {
            return -1;
        }
        Layout layout = new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        if (layout.getLineCount() <= DEFAULT_COLLAPSED_LINES) {
            return -1;
        }
        return layout.getLineEnd(DEFAULT_COLLAPSED_LINES - 1);
    }
}
