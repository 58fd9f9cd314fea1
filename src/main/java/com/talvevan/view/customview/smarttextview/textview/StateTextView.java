package com.talvevan.view.customview.smarttextview.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.talvevan.R;

/**
 * Button-like text view that shows its state: while disabled it is drawn at half opacity, and
 * while selected (a picked option) it is outlined in the app's primary colour. State drawables
 * and colour lists given in the layout apply as usual on top of this.
 */
public class StateTextView extends SmartTextView {

    private static final float DISABLED_ALPHA = 0.5f;

    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBorderRect = new RectF();
    private float mBorderWidth;
    private float mCornerRadius;

    public StateTextView(Context context) {
        super(context);
        init();
    }

    public StateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mBorderWidth = 2 * density;
        mCornerRadius = 4 * density;
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setStrokeWidth(mBorderWidth);
        mSelectedPaint.setColor(ContextCompat.getColor(getContext(), R.color.primaryColorV3));
        applyEnabledAlpha();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        applyEnabledAlpha();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    private void applyEnabledAlpha() {
        setAlpha(isEnabled() ? 1f : DISABLED_ALPHA);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            float inset = mBorderWidth / 2f;
            // The text view may be scrolled; the outline stays on the visible bounds.
            mBorderRect.set(getScrollX() + inset, getScrollY() + inset,
                    getScrollX() + getWidth() - inset, getScrollY() + getHeight() - inset);
            canvas.drawRoundRect(mBorderRect, mCornerRadius, mCornerRadius, mSelectedPaint);
        }
    }
}
