package com.talvevan.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * PIN field of four digit slots. It only accepts digits, at most four; each typed digit is drawn
 * centred over its own underlined slot. getText() returns the PIN typed so far.
 */
public class PinEntryView extends CustomEditText {

    public static final int PIN_LENGTH = 4;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PinEntryView(Context context) {
        super(context);
        init();
    }

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // setInputType turns on password masking; the digits are drawn in onDraw instead.
        setTransformationMethod(null);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Typing always continues at the end of the PIN.
        Editable text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (availableWidth <= 0) {
            return;
        }
        float slotSpace = availableWidth / (float) PIN_LENGTH;
        float gap = slotSpace / 5f;
        float lineY = getHeight() - getPaddingBottom() - mLinePaint.getStrokeWidth();

        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        Editable text = getText();
        int length = text == null ? 0 : text.length();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = lineY - gap / 2f - fm.descent;

        for (int i = 0; i < PIN_LENGTH; i++) {
            float slotStart = left + i * slotSpace + gap / 2f;
            float slotEnd = slotStart + slotSpace - gap;
            // The next slot to fill is drawn in the hint colour of the field, the others in the
            // text colour.
            mLinePaint.setColor(i == length ? getCurrentHintTextColor() : getCurrentTextColor());
            canvas.drawLine(slotStart, lineY, slotEnd, lineY, mLinePaint);
            if (i < length) {
                String digit = String.valueOf(text.charAt(i));
                float x = slotStart + (slotEnd - slotStart - textPaint.measureText(digit)) / 2f;
                canvas.drawText(digit, x, baseline, textPaint);
            }
        }
    }
}
