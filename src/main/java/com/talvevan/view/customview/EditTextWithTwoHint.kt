/*
 * Builds a phone-entry field by inflating two hint labels, a container grouping them and an
 * EditText into this RelativeLayout, then forwarding text, color, size and appearance setters to
 * those child views. Initial values are read once from XML attributes in init. The view also
 * registers itself as a TextWatcher on its own EditText, hiding the hint group and toggling its
 * selected state from the text. A PhoneNumberFormattingTextWatcher on the same field gets its
 * country code through setCountry. The view's own watcher is removed on detach and re-added on
 * attach, with a resync.
 */
package com.talvevan.view.customview

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.talvevan.R
import com.talvevan.dialogs.CountryModel

class EditTextWithTwoHint : RelativeLayout, TextWatcher {
    //Hint
    private var mFirstHintView: TextView? = null
    private var mFirstHint: String? = null
    private var mFirstHintColor: Int? = null
    private var mFirstHintTextSize: Float? = null

    private var mSecondHintView: TextView? = null
    private var mSecondHint: String? = null
    private var mSecondHintColor: Int? = null
    private var mSecondHintTextSize: Float? = null

    /**
     * Container for both hint labels, so afterTextChanged can hide or show them together with one
     * visibility change.
     */
    private var mViewGroupHint: View? = null
    //EditText
    private var mEditText: EditText? = null
    /**
     * These fields keep the values read from XML in init; the public setters below change the
     * views only and never update them.
     */
    private var mText: String? = null
    private var mTextColor: Int? = null
    private var mTextSize: Float? = null
    private var mTextStyle: Int? = null
    //others
    private var mCountry: CountryModel? = null
    /**
     * Kept after init so setCountry can pass a new country code to the same formatter that is
     * already attached to the EditText.
     */
    private var mPhoneFormat: PhoneNumberFormattingTextWatcher? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // Passing this as root attaches the inflated children to this view, so the findViewById
        // calls below only work after this line.
        inflate(context, R.layout.view_two_hint_title, this)
        // init hint
        mFirstHintView = findViewById(R.id.hintView_first)
        mSecondHintView = findViewById(R.id.hintView_second)
        mViewGroupHint = findViewById(R.id.hintView_groupHint)
        // init EditText
        mEditText = findViewById(R.id.hintView_phone)
        mEditText?.addTextChangedListener(this)
        // init phone number
        mPhoneFormat = PhoneNumberFormattingTextWatcher(mCountry?.countryCode, context)
        // The formatter above is built while mCountry is still null, so it starts with a null
        // country code until setCountry is called.
        mEditText?.addTextChangedListener(mPhoneFormat)
        mEditText?.inputType = InputType.TYPE_CLASS_PHONE
        // init fill
        if (attrs != null) {
            // The indices 0 to 9 used below are positions in the EditTextWithTwoHint styleable
            // array, so they depend on the order of attributes declared there.
            val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithTwoHint, 0, 0)
            //Hint
            mFirstHint = typedArray.getString(0)
            setFirstHint(mFirstHint ?: "")
            mFirstHintColor = typedArray.getColor(1,
                    Color.parseColor("#BDBDBD"))
            setFirstHintColor(mFirstHintColor ?: run { throw NullPointerException() })
            // getDimensionPixelSize already converts to pixels, and the setter applies the value
            // with COMPLEX_UNIT_PX, so it is not scaled twice; for example, 22dp at density 2
            // becomes 44 and is set as 44px.
            mFirstHintTextSize = typedArray.getDimensionPixelSize(2,
                    typedArray.resources.getDimensionPixelOffset(R.dimen.text_size_22dp)).toFloat()
            setFirstHintTextSize(mFirstHintTextSize ?: run { throw NullPointerException() })

            mSecondHint = typedArray.getString(3)
            setSecondHint(mSecondHint ?: "")
            mSecondHintColor = typedArray.getColor(4,
                    Color.parseColor("#BDBDBD"))
            setSecondHintColor(mSecondHintColor ?: run { throw NullPointerException() })
            mSecondHintTextSize = typedArray.getDimensionPixelSize(5,
                    typedArray.resources.getDimensionPixelOffset(R.dimen.text_size_22dp)).toFloat()
            setSecondHintTextSize(mSecondHintTextSize ?: run { throw NullPointerException() })
            //Text
            mText = typedArray.getString(6)
            setText(mText ?: "")
            mTextColor = typedArray.getColor(7,
                    Color.parseColor("#BDBDBD"))
            setTextColor(mTextColor ?: run { throw NullPointerException() })
            mTextSize = typedArray.getDimensionPixelSize(8,
                    typedArray.resources.getDimensionPixelOffset(R.dimen.text_size_22dp)).toFloat()
            setTextSize(mTextSize ?: run { throw NullPointerException() })
            // -1 is the fallback when no style reference is given, and setTextStyle returns early
            // on it.
            mTextStyle = typedArray.getResourceId(9, -1)
            setTextStyle(mTextStyle ?: run { throw NullPointerException() })
            typedArray.recycle()
        }
    }

    fun setFirstHint(text: String) {
        mFirstHintView?.text = text
    }

    fun setFirstHintColor(color: Int) {
        mFirstHintView?.setTextColor(color)
    }

    fun setFirstHintTextSize(textSize: Float) {
        mFirstHintView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    fun setSecondHint(text: String) {
        mSecondHintView?.text = text
    }

    fun setSecondHintColor(color: Int) {
        mSecondHintView?.setTextColor(color)
    }

    fun setSecondHintTextSize(textSize: Float) {
        mSecondHintView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    fun setText(text: String) {
        mEditText?.setText(text)
    }

    fun getText(): Editable? {
        return mEditText?.text
    }

    fun setTextColor(color: Int) {
        mEditText?.setTextColor(color)
    }

    fun setTextSize(textSize: Float) {
        mEditText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    /**
     * Applies one appearance to both hints and the text; in init it runs after the color and size
     * setters, so any color or size the style defines replaces those values.
     */
    fun setTextStyle(resource: Int) {
        if (resource == -1) return
        // The one-argument setTextAppearance exists only from API 23, so older versions use the
        // overload that takes a Context.
        if (Build.VERSION.SDK_INT < 23) {
            mFirstHintView?.setTextAppearance(context, resource)
            mSecondHintView?.setTextAppearance(context, resource)
            mEditText?.setTextAppearance(context, resource)
        } else {
            mFirstHintView?.setTextAppearance(resource)
            mSecondHintView?.setTextAppearance(resource)
            mEditText?.setTextAppearance(resource)
        }
    }

    fun setCountry(country: CountryModel?) {
        mCountry = country
        // A null country forwards a null code to the formatter.
        mPhoneFormat?.changeCountry(mCountry?.countryCode)
    }

    /**
     * Watchers go on the inner EditText, and they are called after the phone formatter added in init.
     */
    fun addTextChangedListener(watcher: TextWatcher?) {
        mEditText?.addTextChangedListener(watcher)
    }

    override fun afterTextChanged(editable: Editable?) {
        // Show the hint group only while the text is empty
        if (editable.isNullOrEmpty()) {
            mViewGroupHint?.visibility = View.VISIBLE
        } else {
            mViewGroupHint?.visibility = View.GONE
        }
        // Selected is true exactly when the text is non-empty; setting it on this ViewGroup also
        // passes the state to its children.
        isSelected =  !((editable == null || editable.isEmpty())) //update selected view
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing first keeps a single copy of this watcher on the first attach.
        mEditText?.removeTextChangedListener(this)
        mEditText?.addTextChangedListener(this)
        // Text changed while detached did not reach this watcher, so hint visibility and selection
        // are recomputed from the current text here.
        afterTextChanged(mEditText?.text)
    }

    override fun onDetachedFromWindow() {
        // Removed on detach so that the re-add in onAttachedToWindow does not leave two copies.
        mEditText?.removeTextChangedListener(this)
        super.onDetachedFromWindow()
    }

    /**
     * Left empty because only afterTextChanged is needed to update the view's state.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
