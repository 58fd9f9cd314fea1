/*
 * An EditText that, while empty, paints one or two custom hint lines set from its own styled
 * attributes, and can draw a password eye toggle or a clear button at its end edge. init reads the
 * attributes once and builds the two hint paints and the icon bitmaps. onDraw and onTouchEvent
 * then use the same position helpers to place the icons and to test touches. For the phone input
 * type, a PhoneNumberFormattingTextWatcher is attached at construction. setCountry later switches
 * that watcher's country, clears the text and swaps the first hint for a sample number, while
 * isTextAsPhoneNumberValid checks the typed digits with libphonenumber against the stored dial
 * code.
 */
package com.talvevan.view.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.support.v7.widget.AppCompatEditText
import android.text.InputType
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.MotionEvent

import com.talvevan.R
import com.talvevan.constant.Constants
import com.talvevan.dialogs.CountryModel

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber

class EditTextWithTwoHintV2 : AppCompatEditText {
    private var mFirstHint: String? = null
    private var mSecondHint: String? = null
    /**
     * -1 marks a colour as unset, and the paint then falls back to currentHintTextColor.
     */
    private var mFirstHintColor: Int = -1
    private var mSecondHintColor: Int = -1
    private var mFirstHintFont: Typeface? = null
    private var mSecondHintFont: Typeface? = null

    lateinit var hint1Paint: TextPaint
    lateinit var hint2Paint: TextPaint

    /**
     * A size of 0 means unset; for the first paint it falls back to the view's text size, and
     * onDraw skips any hint whose paint size is 0.
     */
    private var mFirstHintTextSize: Float = 0F
    private var mSecondHintTextSize: Float = 0F

    /**
     * Set only by setCountry; while it is null, isTextAsPhoneNumberValid returns false.
     */
    private var mDialCode : Int? = null
    /**
     * Created only for the phone input type; without it, setCountry never changes the text or the
     * hint.
     */
    private var mPhoneFormat : PhoneNumberFormattingTextWatcher? = null


    /**
     * Used as both width and height of the clear button, for drawing and for hit testing; when
     * still 0 after the attributes, init sets it to the icon's own width.
     */
    private var mDeleteButtonSize = 0f
    private var mShowDeleteButton = false
    /**
     * Flipped by touches on the eye; while true, transformationMethod is null, so the text shows
     * in plain.
     */
    private var isPasswordVisible = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs)
    }

    /**
     * Both constructors pass a non-null set, so the attribute branch runs for every instance;
     * hint1Paint and hint2Paint are assigned only there, and onDraw reads both.
     */
    private fun init(attrs: AttributeSet?) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithTwoHintV2, 0, 0)
            val resources = array.resources
            mFirstHint = array.getString(R.styleable.EditTextWithTwoHintV2_first_hint)
            mFirstHintColor = array.getColor(R.styleable.EditTextWithTwoHintV2_first_hint_color, hintTextColors.defaultColor)
            val tf = array.getString(R.styleable.EditTextWithTwoHintV2_first_hint_font)
            if (tf != null)
                mFirstHintFont = Typeface.createFromAsset(context.assets, tf)
            // Falls back to the text_size_22dp resource, so the size is nonzero unless the
            // attribute or that resource resolves to 0.
            mFirstHintTextSize = array.getDimensionPixelSize(R.styleable.EditTextWithTwoHintV2_first_hint_text_size, resources.getDimensionPixelOffset(R.dimen.text_size_22dp)).toFloat()

            mSecondHint = array.getString(R.styleable.EditTextWithTwoHintV2_second_hint)
            mSecondHintColor = array.getColor(R.styleable.EditTextWithTwoHintV2_second_hint_color, hintTextColors.defaultColor)
            val tf2 = array.getString(R.styleable.EditTextWithTwoHintV2_second_hint_font)
            if (tf2 != null)
                mSecondHintFont = Typeface.createFromAsset(context.assets, tf2)
            mSecondHintTextSize = array.getDimensionPixelSize(R.styleable.EditTextWithTwoHintV2_second_hint_text_size, resources.getDimensionPixelOffset(R.dimen.text_size_22dp)).toFloat()

            mShowDeleteButton = array.getBoolean(R.styleable.EditTextWithTwoHintV2_show_delete_button, mShowDeleteButton)
            mDeleteButtonSize = array.getDimension(R.styleable.EditTextWithTwoHintV2_delete_button_size, mDeleteButtonSize)

            // The typed array is recycled after its last read, so any new attribute must be read
            // above this line.
            array.recycle()

            hint1Paint = TextPaint().apply {
                color = if (mFirstHintColor == -1) currentHintTextColor else mFirstHintColor
                style = Paint.Style.FILL

                if (mFirstHintTextSize != 0F) textSize = mFirstHintTextSize else textSize = this@EditTextWithTwoHintV2.textSize

                typeface = mFirstHintFont ?: this@EditTextWithTwoHintV2.typeface
                // TextPaint has no such property, so inside apply this sets the EditText's own
                // includeFontPadding.
                includeFontPadding = false
            }

            hint2Paint = TextPaint().apply {
                color = if (mSecondHintColor == -1) currentHintTextColor else mSecondHintColor
                style = Paint.Style.FILL

                if (mSecondHintTextSize != 0F) textSize = mSecondHintTextSize else this@EditTextWithTwoHintV2.typeface

                typeface = mSecondHintFont ?: this@EditTextWithTwoHintV2.typeface
                includeFontPadding = false
            }

            // The eye bitmaps are decoded only for password input types; onDraw and the touch test
            // both need them to be non-null before the eye appears.
            if (isInputPassword()) {
                eyeOnPassword = BitmapFactory.decodeResource(context.resources, R.mipmap.eyeon)
                eyeOffPassword = BitmapFactory.decodeResource(context.resources, R.mipmap.eyeoff)
            }

            if (mShowDeleteButton) {
                val tempIcon = BitmapFactory.decodeResource(context.resources, R.mipmap.delete_text_button)
                if (mDeleteButtonSize != 0F)
                    // The icon is scaled to a square of mDeleteButtonSize pixels, and the unscaled
                    // source is recycled right after.
                    deleteIcon = Bitmap.createScaledBitmap(tempIcon, mDeleteButtonSize.toInt(), mDeleteButtonSize.toInt(), false).also {
                        tempIcon.recycle()
                    }
                else {
                    deleteIcon = tempIcon
                    mDeleteButtonSize = tempIcon.width.toFloat()
                }
            }
        }

        // Runs for every instance; inputType has already been set from XML by the super
        // constructor.
        listenerPhoneChange()
    }

    private fun listenerPhoneChange() {
        // The check is exact equality, so a phone class combined with any flag or variation gets
        // no watcher.
        if (this.inputType == InputType.TYPE_CLASS_PHONE ) {
            mPhoneFormat = PhoneNumberFormattingTextWatcher(context = context)
            this.addTextChangedListener(mPhoneFormat)
        }
    }

    fun setCountry(country : CountryModel?){
        val currentCountryCode = mPhoneFormat?.currentCountry
        // The dial code always follows the country given. A null country clears mDialCode, so
        // validation then returns false.
        mDialCode = country?.dialCode
        // The watcher, the text and the hint change only when a phone watcher exists and the new
        // code differs, ignoring case.
        if(currentCountryCode != null && !currentCountryCode.equals(country?.countryCode, true)){
            mPhoneFormat?.changeCountry(country?.countryCode)
            // The text is cleared so the field becomes empty and onDraw paints the new sample
            // hint.
            this.setText("")
            onCountryChanged(country)
        }
    }

    private fun onCountryChanged(country: CountryModel?) {
        if (country != null) {
            // A sample number is picked per known dial code; any other code keeps the current
            // first hint.
            mFirstHint = when(country.dialCode){
                Constants.DialCode.MALAYSIA -> "012 888 8888"
                Constants.DialCode.SINGAPORE -> "9888 8888"
                Constants.DialCode.AUSTRALIA -> "0488 888 888"
                Constants.DialCode.INDONESIA -> "0812 8888 88888"
                Constants.DialCode.VIETNAM -> "90 888 88 88"
                Constants.DialCode.HONG_KONG -> "8888 8888"
                else -> mFirstHint
            }
            invalidate()
        }
    }

    private fun isInputPassword(): Boolean {
        // Only the class and variation bits are compared, so extra flags such as multi-line do not
        // stop a password type from matching.
        val variation = inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)
        return variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
    }

    private fun isTouchOnPasswordEye(x: Float, y: Float): Boolean {
        // The hit area runs from the eye's left and top edges to the view's right and bottom.
        return eyeOnPassword != null && eyeOnPassword != null && x >= getPasswordEyeLeft() && y >= getPasswordEyeTop()
    }

    private fun isTouchOnDeleteButton(x: Float, y: Float): Boolean {
        // Text must be non-empty, just as onDraw requires before drawing the button; the button's
        // height bounds the area vertically, and it runs from the button's left edge to the view's
        // right.
        return deleteIcon != null && !text.isNullOrEmpty() &&
                x >= getDeleteButtonLeft() && y >= getDeleteButtonTop() &&
                y <= getDeleteButtonTop() + mDeleteButtonSize
    }

    private fun getPasswordEyeLeft(): Float {
        // The icon is right-aligned inside the end padding: width 600, paddingEnd 20 and icon
        // width 48 give a left edge of 532.
        return (width - paddingEnd).toFloat() - eyeOffPassword!!.width
    }

    private fun getPasswordEyeTop(): Float {
        // The icon is centred vertically: height 100 and icon height 48 give a top of 26.
        return height / 2f - eyeOffPassword!!.height / 2f
    }

    private fun getDeleteButtonLeft(): Float {
        return (width - paddingEnd - mDeleteButtonSize)
    }

    private fun getDeleteButtonTop(): Float {
        return ((height - mDeleteButtonSize) / 2f)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // The selected state tracks whether text is present, so selector drawables can style a
        // filled field.
        isSelected = !text.isNullOrEmpty()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return super.onTouchEvent(event)

        if (isTouchOnPasswordEye(event.x, event.y)) {
            // The eye toggles only on ACTION_DOWN, but every action over it is consumed, so each
            // press flips it once.
            if (event.action == MotionEvent.ACTION_DOWN) {
                isPasswordVisible = !isPasswordVisible
                transformationMethod = if (isPasswordVisible) null else PasswordTransformationMethod()
                invalidate()
            }
            return true
        } else if (isTouchOnDeleteButton(event.x, event.y)) {
            onDeleteButtonClick()
            return true
        }
        return super.onTouchEvent(event)
    }

    private fun onDeleteButtonClick() {
        this.setText("")
    }

    private var eyeOnPassword: Bitmap? = null
    private var eyeOffPassword: Bitmap? = null
    private var deleteIcon: Bitmap? = null


    /**
     * Returns false when there is no dial code, the input is not a phone type, the digits are
     * blank, or parsing throws. toLong drops leading zeros, so "012 888 8888" becomes national
     * number 128888888.
     */
    fun isTextAsPhoneNumberValid(): Boolean {
        var phoneIsValid = false
        if (mDialCode != null) {
            getTextAsPhoneNumber()?.let {
                if (it.isNotBlank()) {
                    try {
                        // A new PhoneNumberUtil is created on every call.
                        phoneIsValid = PhoneNumberUtil.createInstance(context).isValidNumber(
                            Phonenumber.PhoneNumber().apply {
                                setCountryCode(mDialCode!!)
                                setNationalNumber(it.toLong())
                            }
                        )
                    } catch (e: Exception) {
                        // an unparsable number counts as invalid
                    }
                }
            }
        }
        return phoneIsValid
    }

    fun getTextAsPhoneNumber(): String? {
        if(inputType == InputType.TYPE_CLASS_PHONE){
            // Every non-digit is stripped: "+60 12-888" becomes "6012888".
            return super.getText()?.replace("[^0-9]".toRegex(), "")
        }
        return null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching recycled the eye icons, so a field attached again decodes them anew.
        if (eyeOnPassword?.isRecycled == true) {
            eyeOnPassword = BitmapFactory.decodeResource(context.resources, R.mipmap.eyeon)
            eyeOffPassword = BitmapFactory.decodeResource(context.resources, R.mipmap.eyeoff)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the eye icons are recycled here; the delete icon is kept.
        eyeOnPassword?.recycle()
        eyeOffPassword?.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (canvas == null) return

        // Hints are painted only while the field is empty.
        if (text.isNullOrEmpty()) {
            if (!mFirstHint.isNullOrBlank() && hint1Paint.textSize != 0F) {
                if (mSecondHint.isNullOrBlank()) {
                    // ascent is negative, so with ascent -20 and descent 5 the sum is -15, and the
                    // baseline sits at height/2 + 7.5, which centres a lone hint.
                    val hintHeightEachPaint = (hint1Paint.descent() + hint1Paint.ascent())
                    canvas.drawText(mFirstHint!!, paddingStart.toFloat(), (canvas.height / 2f - hintHeightEachPaint / 2f), hint1Paint)
                } else {
                    canvas.drawText(mFirstHint!!, paddingStart.toFloat(), (canvas.height / 2f), hint1Paint)
                }
            }

            if (hint2Paint.textSize != 0F) {
                if (!mSecondHint.isNullOrBlank()) {
                    val fontMetrics = hint2Paint.fontMetrics
                    val hintHeight = fontMetrics.descent - fontMetrics.ascent
                    // The second hint's baseline sits below the centre by its full text height
                    // plus height/16; for a height of 160, that extra is 10.
                    canvas.drawText(mSecondHint!!, paddingStart.toFloat(), (canvas.height / 2f + hintHeight + canvas.height / 16), hint2Paint)
                }
            }
        }

        if (isPasswordVisible || isInputPassword()) {
            val icon = if (isPasswordVisible) eyeOnPassword else eyeOffPassword
            if (eyeOnPassword != null && eyeOffPassword != null) {
                canvas.drawBitmap(icon!!, getPasswordEyeLeft(), getPasswordEyeTop(), null)
                // Returning here means a field that shows the eye never draws the clear button.
                return
            }
        }

        if (mShowDeleteButton && !text.isNullOrEmpty())
            // deleteIcon is decoded in init whenever mShowDeleteButton is true.
            canvas.drawBitmap(deleteIcon!!, getDeleteButtonLeft(), getDeleteButtonTop(), null)
    }
}
