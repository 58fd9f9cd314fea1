/*
 * Builds a confirmation dialog fragment with one or two title lines, a scrolling message and up to
 * two optional buttons, plus an optional background drawable and dim colour. The nested Builder
 * collects the values, and create writes the texts and ints into the arguments Bundle but hands
 * the two click listeners straight to the new fragment's fields. canGetArguments reads that Bundle
 * back into fields, and onViewCreated copies the fields onto the views. It then registers a
 * one-shot pre-draw pass that shrinks the message scroll area. A button click dismisses the dialog
 * and then calls that button's listener.
 */
package com.talvevan.dialogs

import android.os.Bundle
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.talvevan.R
import com.talvevan.view.customview.smarttextview.textview.SmartTextView

class TitleTwoLineDialogFragment: BaseDialogCustomColor() {
    private var mTitle1: String = ""
    private var mTitle2: String = ""

    private var mMessage: String = ""

    /**
     * -1 means no background; onViewCreated applies the drawable only when the value is above 0,
     * so 0 is also ignored.
     */
    @DrawableRes
    private var mBackgroundRes: Int = -1

    /**
     * -1 means no dim colour. Because -1 is also the packed value of opaque white (0xFFFFFFFF),
     * that colour counts as unset.
     */
    @ColorInt
    private var mDimBackground: Int = -1

    private var mButtonLeftText: String = ""
    private var mButtonRightText: String = ""

    /**
     * These never pass through the arguments Bundle; only Builder.create assigns them.
     */
    private var mButtonLeftListener: OnButtonClickListener? = null
    private var mButtonRightListener: OnButtonClickListener? = null

    override fun getResLayoutId(): Int = R.layout.layout_dialog_yes_no_title_two_line

    /**
     * The ?: defaults apply only when the Bundle itself is null. Bundle.getString returns null for
     * a missing key, so that case also becomes "". Bundle.getInt returns 0 for a missing key,
     * which the background check treats as none but which reaches setDimBackgroundColor as 0 for
     * the dim colour.
     */
    override fun canGetArguments(arguments: Bundle?) {
        mTitle1 = arguments?.getString(KEY_TITLE1) ?: ""
        mTitle2 = arguments?.getString(KEY_TITLE2) ?: ""
        mMessage = arguments?.getString(KEY_MESSAGE) ?: ""
        mBackgroundRes = arguments?.getInt(KEY_BACKGROUND_RES) ?: -1

        mDimBackground = arguments?.getInt(KEY_DIM_BACKGROUND) ?: -1

        mButtonLeftText = arguments?.getString(KEY_BUTTON_LEFT) ?: ""
        mButtonRightText = arguments?.getString(KEY_BUTTON_RIGHT) ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getView()!!.findViewById<AppCompatTextView>(R.id.dialogTitle1).text = mTitle1

        getView()!!.findViewById<AppCompatTextView>(R.id.dialogTitle2).text = mTitle2
        // An empty second title is hidden so it takes no space and measures 0 in
        // calculateMessageHeight. The first title stays shown even when empty.
        if (TextUtils.isEmpty(mTitle2)) {
            getView()!!.findViewById<AppCompatTextView>(R.id.dialogTitle2).visibility = View.GONE
        }

        getView()!!.findViewById<TextView>(R.id.dialogMessage).text = mMessage

        // Each button is shown only when it has text, and a hidden button loses its click handler.
        // A button with text but no listener still dismisses the dialog.
        if (mButtonLeftText.isEmpty()) {
            getView()!!.findViewById<SmartTextView>(R.id.dialogButtonLeft).visibility = View.GONE
            getView()!!.findViewById<SmartTextView>(R.id.dialogButtonLeft).setOnClickListener(null)
        } else {
            getView()!!.findViewById<SmartTextView>(R.id.dialogButtonLeft).visibility = View.VISIBLE
            getView()!!.findViewById<SmartTextView>(R.id.dialogButtonLeft).setOnClickListener(mOnViewClick)
            getView()!!.findViewById<SmartTextView>(R.id.dialogButtonLeft).text = mButtonLeftText
        }

        if (mButtonRightText.isEmpty()) {
            getView()!!.findViewById<SmartTextView>(R.id.dialogButtonRight).visibility = View.GONE
            getView()!!.findViewById<SmartTextView>(R.id.dialogButtonRight).setOnClickListener(null)
        } else {
            getView()!!.findViewById<SmartTextView>(R.id.dialogButtonRight).visibility = View.VISIBLE
            getView()!!.findViewById<SmartTextView>(R.id.dialogButtonRight).setOnClickListener(mOnViewClick)
            getView()!!.findViewById<SmartTextView>(R.id.dialogButtonRight).text = mButtonRightText
        }

        if (mBackgroundRes > 0) {
            getView()!!.findViewById<LinearLayout>(R.id.dialogRootView).setBackgroundResource(mBackgroundRes)
        }

        if (mDimBackground != -1) setDimBackgroundColor(mDimBackground)

        // Runs after all texts and visibilities are set, so the pre-draw measurements reflect the
        // final content.
        calculateMessageHeight()
    }

    // Limits the message scroll area so that the whole dialog fits into the root height
    private fun calculateMessageHeight(){
        // Pre-draw fires after measure and layout, so every measuredHeight read below is already
        // valid.
        getView()!!.findViewById<LinearLayout>(R.id.dialogRootView).viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener{
            override fun onPreDraw(): Boolean {
                // The listener is removed before anything else, so the requestLayout below does
                // not trigger it again.
                getView()!!.findViewById<LinearLayout>(R.id.dialogRootView).viewTreeObserver.removeOnPreDrawListener(this)
                val rootPadding = getView()!!.findViewById<LinearLayout>(R.id.dialogRootView).paddingTop + getView()!!.findViewById<LinearLayout>(R.id.dialogRootView).paddingBottom
                val titlesHeight = getView()!!.findViewById<AppCompatTextView>(R.id.dialogTitle1).measuredHeight +
                        getView()!!.findViewById<AppCompatTextView>(R.id.dialogTitle2).measuredHeight
                // The taller shown button stands for the whole button row; a hidden one measures 0.
                val buttonsHeight = getView()!!.findViewById<RelativeLayout>(R.id.dialogGroupButton).paddingTop + getView()!!.findViewById<RelativeLayout>(R.id.dialogGroupButton).paddingBottom +
                        maxOf(getView()!!.findViewById<SmartTextView>(R.id.dialogButtonLeft).measuredHeight,
                                getView()!!.findViewById<SmartTextView>(R.id.dialogButtonRight).measuredHeight)
                val space = resources.getDimensionPixelSize(R.dimen.margin_default_large_7x)

                // The space left for the message is whatever remains of rootHeight. For example,
                // rootHeight 1600, root padding 48, titles 120, buttons 150 and space 112 leave
                // 1170 px.
                val messageHeight = rootHeight - (rootPadding + titlesHeight + buttonsHeight + space)

                // The scroll view is capped only when its natural height is larger. In the
                // example, a measured height of 1400 becomes 1170 and the rest scrolls, while a
                // measured height of 900 is left alone.
                if (messageHeight < getView()!!.findViewById<NestedScrollView>(R.id.dialogScrollMessage).measuredHeight){
                    getView()!!.findViewById<NestedScrollView>(R.id.dialogScrollMessage).layoutParams.height = messageHeight
                    getView()!!.findViewById<NestedScrollView>(R.id.dialogScrollMessage).requestLayout()
                    return true
                }
                return false
            }
        })
    }

    /**
     * Dropping the click handler and both listeners stops the destroyed fragment from holding
     * callers' callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        mOnViewClick = null
        mButtonRightListener = null
        mButtonLeftListener = null
    }

    /**
     * when compares the clicked view against the two buttons found in the current view. A click
     * from any other view does nothing.
     */
    private var mOnViewClick: View.OnClickListener? = object : View.OnClickListener {
        override fun onClick(view: View) {
            when (view) {
                getView()!!.findViewById<SmartTextView>(R.id.dialogButtonLeft) -> {
                    // Dismissal comes first, and dismissAllowingStateLoss still works after the
                    // host's state has been saved. The listener therefore runs while the dialog is
                    // already going away.
                    dismissAllowingStateLoss()
                    mButtonLeftListener?.onButtonClick()
                }
                getView()!!.findViewById<SmartTextView>(R.id.dialogButtonRight) -> {
                    dismissAllowingStateLoss()
                    mButtonRightListener?.onButtonClick()
                }
            }
        }
    }

    /**
     * These keys are the contract between Builder.create, which writes them, and canGetArguments,
     * which reads them.
     */
    companion object {
        const val KEY_TITLE1 = "dialog_title1"
        const val KEY_TITLE2 = "dialog_title2"
        const val KEY_MESSAGE = "dialog_message"
        const val KEY_BUTTON_LEFT = "dialog_button_left"
        const val KEY_BUTTON_RIGHT = "dialog_button_right"
        const val KEY_DIM_BACKGROUND = "dialog_dim_background"
        const val KEY_BACKGROUND_RES = "dialog_background_res"
    }

    /**
     * Collects dialog settings through chained setters, each returning the same Builder. Unset
     * values stay "" or -1, which the fragment reads as hidden or none.
     */
    class Builder {
        private var mTitle1: String = ""
        private var mTitle2: String = ""

        private var mMessage: String = ""

        @DrawableRes
        private var mBackgroundRes: Int = -1

        private var mButtonLeftText: String = ""
        private var mButtonRightText: String = ""

        private var mButtonLeftListener: OnButtonClickListener? = null
        private var mButtonRightListener: OnButtonClickListener? = null

        @ColorInt
        private var mDimBackground: Int = -1

        fun setTitle1(title: String): Builder {
            this.mTitle1 = title
            return this
        }

        fun setTitle2(title: String): Builder {
            this.mTitle2 = title
            return this
        }

        fun setMessage(message: String): Builder {
            this.mMessage = message
            return this
        }

        fun setBackgroundRes(@DrawableRes backgroundRes: Int): Builder {
            this.mBackgroundRes = backgroundRes
            return this
        }

        fun setLeftButtonText(button: String): Builder {
            this.mButtonLeftText = button
            return this
        }

        fun setRightButtonText(button: String): Builder {
            this.mButtonRightText = button
            return this
        }

        fun setLeftButtonClickListener(listener: OnButtonClickListener): Builder {
            this.mButtonLeftListener = listener
            return this
        }

        fun setRightButtonClickListener(listener: OnButtonClickListener): Builder {
            this.mButtonRightListener = listener
            return this
        }

        fun setDimBackground(@ColorInt color: Int): Builder {
            this.mDimBackground = color
            return this
        }

        /**
         * Each call builds a new fragment with a fresh Bundle, so one Builder can produce several
         * dialogs.
         */
        fun create(): TitleTwoLineDialogFragment {
            val messageFragment = TitleTwoLineDialogFragment()
            messageFragment.mButtonLeftListener = mButtonLeftListener
            messageFragment.mButtonRightListener = mButtonRightListener

            val arguments = Bundle()
            arguments.putString(KEY_TITLE1, mTitle1)
            arguments.putString(KEY_TITLE2, mTitle2)
            arguments.putString(KEY_MESSAGE, mMessage)

            arguments.putString(KEY_BUTTON_LEFT, mButtonLeftText)
            arguments.putString(KEY_BUTTON_RIGHT, mButtonRightText)

            // The -1 sentinels are always written, so the fragment sees "none" instead of getInt's
            // 0 default.
            arguments.putInt(KEY_DIM_BACKGROUND, mDimBackground)

            arguments.putInt(KEY_BACKGROUND_RES, mBackgroundRes)
            messageFragment.arguments = arguments

            return messageFragment
        }
    }
}
