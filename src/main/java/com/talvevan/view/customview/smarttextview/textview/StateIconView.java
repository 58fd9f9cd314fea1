package com.talvevan.view.customview.smarttextview.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.talvevan.R;

/**
 * Icon that shows its state: while selected it carries a small round marker at its top-right
 * corner (a "new" badge, a ticked box, a filled field), and while disabled it is drawn at half
 * opacity. An icon whose drawable has its own selected state shows that instead of the marker.
 */
public class StateIconView extends AppCompatImageView {

    private static final float DISABLED_ALPHA = 0.5f;

    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMarkerRadius;

    public StateIconView(Context context) {
        super(context);
        init();
    }

    public StateIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StateIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mMarkerRadius = 4 * getResources().getDisplayMetrics().density;
        mMarkerPaint.setStyle(Paint.Style.FILL);
        mMarkerPaint.setColor(ContextCompat.getColor(getContext(), R.color.icon_new));
        setAlpha(isEnabled() ? 1f : DISABLED_ALPHA);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : DISABLED_ALPHA);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        boolean drawableShowsState = drawable != null && drawable.isStateful();
        if (isSelected() && !drawableShowsState) {
            float cx = getWidth() - getPaddingRight() - mMarkerRadius;
            float cy = getPaddingTop() + mMarkerRadius;
            canvas.drawCircle(cx, cy, mMarkerRadius, mMarkerPaint);
        }
    }
}
