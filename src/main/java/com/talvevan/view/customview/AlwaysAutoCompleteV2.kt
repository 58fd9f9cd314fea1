/*
 * Autocomplete text field that can draw a delete icon at its end edge, vertically centred, while
 * it holds text, and clears the text when that area is touched. init decodes and sizes the icon
 * once. onDraw and isTouchOnDeleteButton use the same position helpers, so the drawn icon and the
 * hit area line up. The field also marks itself selected while it has text, and callers can block
 * dropdown dismissal through canDimissDropDown.
 */
package com.talvevan.view.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.support.v7.widget.AppCompatAutoCompleteTextView
import android.util.AttributeSet
import android.view.MotionEvent
import com.talvevan.R

class AlwaysAutoCompleteV2 : AppCompatAutoCompleteTextView {
    private var mShowDeleteButton: Boolean = false
    private var mDeleteButtonSize: Float = 0.toFloat()
    private var deleteIcon: Bitmap? = null

    var canDimissDropDown = true

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // When the field is built from code without attributes, no icon is loaded and the delete
        // area never appears.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.AlwaysAutoCompleteV2, 0, 0)
            mShowDeleteButton = typedArray.getBoolean(R.styleable.AlwaysAutoCompleteV2_showDeleteButton, mShowDeleteButton)
            mDeleteButtonSize = typedArray.getDimension(R.styleable.AlwaysAutoCompleteV2_deleteButtonSize, mDeleteButtonSize)
            typedArray.recycle()
            // A size of 0 keeps the bitmap's own size and records its width; any other size scales
            // it to a square, e.g. a 48 px dimension gives a 48 by 48 icon, and the unscaled
            // bitmap is then freed.
            if (mShowDeleteButton) {
                val bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.delete_text_button)
                if (mDeleteButtonSize != 0f) {
                    deleteIcon = Bitmap.createScaledBitmap(bitmap, mDeleteButtonSize.toInt(), mDeleteButtonSize.toInt(), false)
                    bitmap.recycle()
                } else {
                    deleteIcon = bitmap
                    mDeleteButtonSize = bitmap.width.toFloat()
                }
            }
        }

    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        isSelected = text != null && text.isNotEmpty()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return super.onTouchEvent(event)
        if (isTouchOnDeleteButton(event.x, event.y)) {
            onDeleteButtonClick()
            // Returning true keeps the base class from handling this event; the text is now empty,
            // so later events of the same gesture miss the hit test and go to super.
            return true
        }
        return super.onTouchEvent(event)
    }

    private fun onDeleteButtonClick() {
        //Clear text
        setText("")
    }

    /**
     * The hit area runs from the icon's left edge to the view's right edge, with no right bound,
     * and spans the icon's height; e.g. width 400, end padding 16, size 48 and height 100 give x
     * from 336 and y from 26 to 74.
     */
    private fun isTouchOnDeleteButton(x: Float, y: Float): Boolean {
        return deleteIcon != null && text != null && text.isNotEmpty() &&
                x >= getDeleteButtonLeft() && y >= getDeleteButtonTop() &&
                y <= getDeleteButtonTop() + mDeleteButtonSize
    }

    private fun getDeleteButtonLeft(): Float {
        return width - paddingEnd - mDeleteButtonSize
    }

    private fun getDeleteButtonTop(): Float {
        return (height - mDeleteButtonSize) / 2
    }

    /**
     * While canDimissDropDown is false, every dismiss request is ignored and the dropdown stays
     * open.
     */
    override fun dismissDropDown() {
        if (canDimissDropDown)
            super.dismissDropDown()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas != null && mShowDeleteButton) {
            if (text != null && text.isNotEmpty()) {
                canvas.drawBitmap(deleteIcon!!, getDeleteButtonLeft(), getDeleteButtonTop(), null)
            }
        }
    }
}
