package com.talvevan.dialogs

import android.os.Bundle
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.talvevan.R
import com.talvevan.view.customview.smarttextview.textview.SmartTextView

/**
 * Holds the dialog's settings as unpacked from its arguments; -1 (or an empty string) marks a
 * value as unset, so the view keeps its layout default. The two click listeners are not part of
 * the arguments and are assigned directly by Builder.create.
 */
class NewDialogFragment : BaseDialogCustomColor() {
    private var mButtonLeftListener: OnButtonClickListener? = null
    private var mButtonRightListener: OnButtonClickListener? = null
    private var mTextAlignmentCenter: Boolean = false
    private var mTitle: String = ""
    private var mTitleTextSize: Float = -1f
    private var mMessage: String = ""
    private var mMessageTextSize: Float = -1f
    private var mBackgroundRes: Int = -1
    private var mDimBackground: Int = -1
    private var mButtonLeftText = ""
    private var mButtonLeftTextSize: Float = -1f
    private var mButtonRightText = ""
    private var mButtonRightTextSize: Float = -1f

    /**
     * On view click listener
     */
    private var mOnViewClick: View.OnClickListener? = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v) {
                requireView().findViewById<SmartTextView>(R.id.dialogButtonLeft) -> {
                    dismissAllowingStateLoss()
                    mButtonLeftListener?.onButtonClick()
                }
                requireView().findViewById<SmartTextView>(R.id.dialogButtonRight) -> {
                    dismissAllowingStateLoss()
                    mButtonRightListener?.onButtonClick()
                }
            }


        }
    }

    /**
     * Bundle keys written by Builder.create and read back by canGetArguments; both sides must use
     * the same constant for each value.
     */
    companion object {
        /**
         * Constant key string
         */
        const val KEY_TITLE = "dialog_title"
        const val KEY_TITLE_TEXT_SIZE = "dialog_title_text_size"
        const val KEY_MESSAGE = "dialog_message"
        const val KEY_MESSAGE_TEXT_SIZE = "dialog_message_text_size"
        const val KEY_TEXT_ALIGNMENT_CENTER = "dialog_text_alignment_center"
        const val KEY_BACKGROUND_RES = "dialog_background_res"
        const val KEY_DIM_BACKGROUND = "dialog_dim_background"
        const val KEY_BUTTON_LEFT = "dialog_button_left"
        const val KEY_BUTTON_LEFT_TEXT_SIZE = "dialog_button_left_text_size"
        const val KEY_BUTTON_RIGHT = "dialog_button_right"
        const val KEY_BUTTON_RIGHT_TEXT_SIZE = "dialog_button_right_text_size"
    }

    override fun getResLayoutId(): Int = R.layout.layout_dialog_yes_no_new

    /**
     * Copies every argument into the fields. When arguments is null, each field falls back to its
     * "unset" value (-1, false or an empty string). Builder.create writes every key, so the
     * Builder's own -1 defaults reach onViewCreated unchanged.
     */
    override fun canGetArguments(arguments: Bundle?) {
        mTitle = arguments?.getString(KEY_TITLE).orEmpty()
        mTitleTextSize = arguments?.getFloat(KEY_TITLE_TEXT_SIZE) ?: -1f
        mMessage = arguments?.getString(KEY_MESSAGE).orEmpty()
        mMessageTextSize = arguments?.getFloat(KEY_MESSAGE_TEXT_SIZE) ?: -1f
        mTextAlignmentCenter = arguments?.getBoolean(KEY_TEXT_ALIGNMENT_CENTER) ?: false
        mBackgroundRes = arguments?.getInt(KEY_BACKGROUND_RES) ?: -1
        mDimBackground = arguments?.getInt(KEY_DIM_BACKGROUND) ?: -1
        mButtonLeftText = arguments?.getString(KEY_BUTTON_LEFT).orEmpty()
        mButtonLeftTextSize = arguments?.getFloat(KEY_BUTTON_LEFT_TEXT_SIZE) ?: -1f
        mButtonRightText = arguments?.getString(KEY_BUTTON_RIGHT).orEmpty()
        mButtonRightTextSize = arguments?.getFloat(KEY_BUTTON_RIGHT_TEXT_SIZE) ?: -1f
    }

    /**
     * Applies the unpacked settings to the inflated layout, then schedules the message height
     * limit. Each optional setting is applied only when it differs from its unset marker.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set dialog title
        requireView().findViewById<TextView>(R.id.dialogTitle).text = mTitle
        if (mTitleTextSize != -1f) {
            requireView().findViewById<TextView>(R.id.dialogTitle).textSize = mTitleTextSize
        }
        // Set dialog message
        requireView().findViewById<TextView>(R.id.dialogMessage).text = mMessage
        if (mTextAlignmentCenter) {
            requireView().findViewById<TextView>(R.id.dialogMessage).setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
        }
        if (mMessageTextSize != -1f) {
            requireView().findViewById<TextView>(R.id.dialogMessage).textSize = mMessageTextSize
        }
        // An empty label hides the button and removes its click listener, so a dialog built with
        // no button texts shows no buttons at all.
        if (mButtonLeftText.isEmpty()) {
            requireView().findViewById<SmartTextView>(R.id.dialogButtonLeft).visibility = View.GONE
            requireView().findViewById<SmartTextView>(R.id.dialogButtonLeft).setOnClickListener(null)
        } else {
            requireView().findViewById<SmartTextView>(R.id.dialogButtonLeft).visibility = View.VISIBLE
            requireView().findViewById<SmartTextView>(R.id.dialogButtonLeft).setOnClickListener(mOnViewClick)
            requireView().findViewById<SmartTextView>(R.id.dialogButtonLeft).text = mButtonLeftText
        }


        // The text size is applied even when the button is hidden. This has no visible effect, but
        // it keeps each size independent of its label.
        if (mButtonLeftTextSize != -1f) {
            requireView().findViewById<SmartTextView>(R.id.dialogButtonLeft).textSize = mButtonLeftTextSize
        }
        if (mButtonRightText.isEmpty()) {
            requireView().findViewById<SmartTextView>(R.id.dialogButtonRight).visibility = View.GONE
            requireView().findViewById<SmartTextView>(R.id.dialogButtonRight).setOnClickListener(null)
        } else {
            requireView().findViewById<SmartTextView>(R.id.dialogButtonRight).visibility = View.VISIBLE
            requireView().findViewById<SmartTextView>(R.id.dialogButtonRight).setOnClickListener(mOnViewClick)
            requireView().findViewById<SmartTextView>(R.id.dialogButtonRight).text = mButtonRightText
        }
        if (mButtonRightTextSize != -1f) {
            requireView().findViewById<SmartTextView>(R.id.dialogButtonRight).textSize = mButtonRightTextSize
        }

        // Only positive values count as a drawable resource id, so both the -1 default and 0 leave
        // the layout's own background in place.
        if (mBackgroundRes > 0) {
            requireView().findViewById<LinearLayout>(R.id.dialogRootView).setBackgroundResource(mBackgroundRes)
        }

        // -1 is the unset marker. Opaque white also has the ARGB int value -1, so that colour is
        // treated as not set.
        if (mDimBackground != -1){
            setDimBackgroundColor(mDimBackground)
        }

        // Must run after the views have their content and sizes. The limit depends on the measured
        // title and button heights that result from the settings above.
        calculateMessageHeight()
    }

    /**
     * Fix <b>DialogMessage</b> height
     *
     */
    private fun calculateMessageHeight() {
        // Caps the scrollable message so the whole dialog fits within rootHeight. Waiting for
        // pre-draw guarantees the children have been measured.
        requireView().findViewById<LinearLayout>(R.id.dialogRootView).viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Unregisters first, so the calculation runs only once, on the first pre-draw
                // pass. Without this, the requestLayout below would trigger it again on every
                // frame.
                requireView().findViewById<LinearLayout>(R.id.dialogRootView).viewTreeObserver.removeOnPreDrawListener(this)
                // Height taken by the parts other than the message: the root padding, the title,
                // the button row (its padding plus the taller of the two buttons) and the
                // message's top margin.
                var dialogRootMeasure = requireView().findViewById<LinearLayout>(R.id.dialogRootView).paddingTop + requireView().findViewById<LinearLayout>(R.id.dialogRootView).paddingBottom
                var titleMeasure = requireView().findViewById<TextView>(R.id.dialogTitle).measuredHeight

                var buttonMeasure = requireView().findViewById<RelativeLayout>(R.id.dialogGroupButton).paddingTop +
                        requireView().findViewById<RelativeLayout>(R.id.dialogGroupButton).paddingBottom +
                        maxOf(requireView().findViewById<SmartTextView>(R.id.dialogButtonLeft).measuredHeight,
                                requireView().findViewById<SmartTextView>(R.id.dialogButtonRight).measuredHeight)
                val messageTopMargin = resources.getDimensionPixelSize(R.dimen.margin_default_large_7x)
                // Worked example: rootHeight 1000, root padding 40+40=80, title 60, button row
                // 20+20+80=120 and margin 70. That gives 1000 - 330 = 670 pixels left for the
                // message.
                var maxHeightPortrait = rootHeight - (dialogRootMeasure + titleMeasure + buttonMeasure + messageTopMargin)
                // In that example, a message measured at 900 is cut to 670 and scrolls inside the
                // NestedScrollView. A message measured at 500 keeps its measured height.
                if(maxHeightPortrait < requireView().findViewById<NestedScrollView>(R.id.dialogScrollMessage).measuredHeight) {
                    requireView().findViewById<NestedScrollView>(R.id.dialogScrollMessage).layoutParams.height = maxHeightPortrait
                    requireView().findViewById<NestedScrollView>(R.id.dialogScrollMessage).requestLayout()
                    return true
                }

                return false
            }
        })

    }

    /**
     * Release instance component
     *
     */
    override fun onDestroy() {
        // Drops the click callbacks so the fragment no longer holds references to caller objects
        // after it is destroyed.
        super.onDestroy()
        mOnViewClick = null
        mButtonLeftListener = null
        mButtonRightListener = null
    }


    /**
     * Collects dialog settings through chained setters and produces a configured fragment. Its
     * defaults match the fragment's unset markers. A setter that is never called therefore leaves
     * the matching layout default in effect.
     */
    class Builder {
        private var mButtonLeftListener: OnButtonClickListener? = null
        private var mButtonRightListener: OnButtonClickListener? = null
        private var mTextAlignmentCenter: Boolean = false
        private var mTitle: String = ""
        private var mTitleTextSize: Float = -1f
        private var mMessage: String = ""
        private var mMessageTextSize: Float = -1f
        private var mBackgroundRes: Int = -1
        private var mDimBackground: Int = -1
        private var mButtonLeftText = ""
        private var mButtonLeftTextSize: Float = -1f
        private var mButtonRightText = ""
        private var mButtonRightTextSize: Float = -1f

        fun setTitle(title: String): Builder {
            mTitle = title
            return this
        }

        /**
         * Any value other than -1 is applied as the TextView text size. Passing -1 is the same as
         * not calling this setter.
         */
        fun setTitleTextSize(textSize: Float): Builder {
            mTitleTextSize = textSize
            return this
        }

        fun setMessage(message: String): Builder {
            mMessage = message
            return this
        }

        fun setTextAlignmentCenter(status: Boolean): Builder {
            mTextAlignmentCenter = status;
            return this
        }
        fun setMessageTextSize(textSize: Float): Builder {
            mMessageTextSize = textSize
            return this
        }

        /**
         * Only values above 0 are applied as a background; any other value leaves the layout's
         * background.
         */
        fun setBackgroundRes(@DrawableRes mBackgroundRes: Int): Builder {
            this.mBackgroundRes = mBackgroundRes
            return this
        }


        /**
         * An empty string hides the left button. A non-empty label shows the button and wires it
         * to the shared click handler.
         */
        fun setLeftButtonText(button: String): Builder {
            mButtonLeftText = button
            return this
        }

        fun setLeftButtonTextSize(textSize: Float): Builder {
            mButtonLeftTextSize = textSize
            return this
        }

        /**
         * An empty string hides the right button, following the same rule as the left one.
         */
        fun setRightButtonText(button: String): Builder {
            mButtonRightText = button
            return this
        }

        fun setRightButtonTextSize(textSize: Float): Builder {
            mButtonRightTextSize = textSize
            return this
        }

        /**
         * The listener runs after the dialog has been dismissed. It is never called if the left
         * button text is empty, because the button is hidden.
         */
        fun setLeftButtonClickListener(listener: OnButtonClickListener): Builder {
            mButtonLeftListener = listener
            return this
        }

        fun setRightButtonClickListener(listener: OnButtonClickListener): Builder {
            mButtonRightListener = listener
            return this
        }

        fun setDimBackground(@ColorInt color: Int): Builder {
            mDimBackground = color
            return this
        }

        /**
         * Each call returns a new fragment built from the Builder's current state, so one Builder
         * can produce several dialogs. Listeners are set as fragment fields, not stored in the
         * Bundle, so only this fragment instance holds them.
         */
        fun create(): NewDialogFragment {
            val fragment = NewDialogFragment()
            fragment.mButtonLeftListener = mButtonLeftListener
            fragment.mButtonRightListener = mButtonRightListener
            // Writes every setting, including unset ones, so canGetArguments always finds each key
            // present with the Builder's -1, false or empty default.
            val args = Bundle().apply {
                putString(KEY_TITLE, mTitle)
                putFloat(KEY_TITLE_TEXT_SIZE, mTitleTextSize)
                putBoolean(KEY_TEXT_ALIGNMENT_CENTER, mTextAlignmentCenter)
                putString(KEY_MESSAGE, mMessage)
                putFloat(KEY_MESSAGE_TEXT_SIZE, mMessageTextSize)
                putString(KEY_BUTTON_LEFT, mButtonLeftText)
                putFloat(KEY_BUTTON_LEFT_TEXT_SIZE, mButtonLeftTextSize)
                putString(KEY_BUTTON_RIGHT, mButtonRightText)
                putInt(KEY_DIM_BACKGROUND, mDimBackground)
                putInt(KEY_BACKGROUND_RES, mBackgroundRes)
                putFloat(KEY_BUTTON_RIGHT_TEXT_SIZE, mButtonRightTextSize)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
