/*
 * Shows a dialog with a title, a message and up to two optional buttons, sized and centred as the
 * caller asks. showDialog packs the texts and size into the arguments bundle, attaches the
 * listener straight to the new instance and shows it. canGetArguments copies the bundle back into
 * fields, and onViewCreated reads those fields, so it must run after them. Every click goes
 * through onClick, which reports the right button as OK and the left as cancel and then dismisses.
 * The listener is kept only in a field, never in the bundle.
 */
package com.talvevan.view.bookfacility.extensions

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.talvevan.R
import com.talvevan.dialogs.BaseDialogFragment
import com.talvevan.dialogs.OnOkButtonListener
import com.talvevan.view.customview.smarttextview.textview.SmartTextView

class QuotaExeccedDialogFragment : BaseDialogFragment(), View.OnClickListener {
    private var mTitle: String? = null
    private var mMessage: String? = null
    private var mButtonLeftText: String? = null
    /**
     * -1 equals the layout params value for match parent, so by default the content box fills its
     * parent in that direction.
     */
    private var mDialogWidth: Int = -1
    private var mDialogHeight: Int = -1
    private var mButtonRightText: String? = null
    private var mOkListener: OnOkButtonListener? = null

    companion object {
        const val KEY_TITLE = "title"
        const val KEY_MESSAGE = "message"
        const val KEY_BUTTON_LEFT = "buttonTextLeft"
        const val KEY_BUTTON_RIGHT = "buttonTextRight"
        const val KEY_DIALOG_WIDTH = "dialogWidth"
        const val KEY_DIALOG_HEIGHT = "dialogHeight"

        fun showDialog(fragmentManager: FragmentManager?,
                       tag: String? = null,
                       title: String,
                       message: String,
                       buttonTextLeft: String? = null,
                       buttonTextRight: String? = null,
                       dialogWidth: Int = -1,
                       dialogHeight: Int = -1,
                       listener: OnOkButtonListener? = null) {
            val mDialogFragment = QuotaExeccedDialogFragment()
            // The listener is set on the instance directly because it cannot go into the arguments
            // bundle with the other values.
            mDialogFragment.setListener(listener)
            val bundle = Bundle().apply {
                putString(QuotaExeccedDialogFragment.KEY_TITLE, title)
                putString(QuotaExeccedDialogFragment.KEY_MESSAGE, message)
                putString(QuotaExeccedDialogFragment.KEY_BUTTON_LEFT, buttonTextLeft)
                putString(QuotaExeccedDialogFragment.KEY_BUTTON_RIGHT, buttonTextRight)
                putInt(QuotaExeccedDialogFragment.KEY_DIALOG_WIDTH, dialogWidth)
                putInt(QuotaExeccedDialogFragment.KEY_DIALOG_HEIGHT, dialogHeight)
            }
            mDialogFragment.arguments = bundle
            // With a null fragment manager the dialog is built but never shown, and no error is
            // raised.
            fragmentManager?.let { mDialogFragment.show(it, tag) }
        }
    }

    override fun canGetArguments(arguments: Bundle?) {
        if (arguments != null) {
            mTitle = arguments.getString(KEY_TITLE)
            mMessage = arguments.getString(KEY_MESSAGE)
            mButtonLeftText = arguments.getString(KEY_BUTTON_LEFT)
            mButtonRightText = arguments.getString(KEY_BUTTON_RIGHT)
            // showDialog always stores both sizes, so its -1 default passes through; a bundle
            // without these keys would give 0 here.
            mDialogWidth = arguments.getInt(KEY_DIALOG_WIDTH)
            mDialogHeight = arguments.getInt(KEY_DIALOG_HEIGHT)
        }
    }

    override fun getResLayoutId(): Int = R.layout.dialog_alert_quota_exceeded


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.alertDialogTwoButton_title).apply {
            text = mTitle
        }
        view.findViewById<TextView>(R.id.alertDialogTwoButton_message).apply {
            text = mMessage
        }
        // A null or empty label hides the button with GONE, so it takes no space and gets no click
        // listener; the right button below follows the same rule.
        if (mButtonLeftText.isNullOrEmpty()) view.findViewById<SmartTextView>(R.id.alertDialogTwoButton_leftButton).visibility = View.GONE
        else {
            view.findViewById<SmartTextView>(R.id.alertDialogTwoButton_leftButton).visibility = View.VISIBLE
            view.findViewById<SmartTextView>(R.id.alertDialogTwoButton_leftButton).apply {
                text = mButtonLeftText
            }
            view.findViewById<SmartTextView>(R.id.alertDialogTwoButton_leftButton).setOnClickListener(this)
        }
        if (mButtonRightText.isNullOrEmpty()) view.findViewById<SmartTextView>(R.id.alertDialogTwoButton_rightButton).visibility = View.GONE
        else {
            view.findViewById<SmartTextView>(R.id.alertDialogTwoButton_rightButton).visibility = View.VISIBLE
            view.findViewById<SmartTextView>(R.id.alertDialogTwoButton_rightButton).apply {
                text = mButtonRightText
            }
            view.findViewById<SmartTextView>(R.id.alertDialogTwoButton_rightButton).setOnClickListener(this)
        }
        // Width and height go straight into the params, so -1 fills the parent, -2 wraps the
        // content and any other value is pixels; e.g. 600 by -2 gives a box 600 px wide and as
        // tall as its content, centred by the rule below.
        val layoutParam = RelativeLayout.LayoutParams(mDialogWidth, mDialogHeight).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        view.findViewById<RelativeLayout>(R.id.alertDialogTwoButton_content).layoutParams = layoutParam
        // A click on the root view matches neither button id in onClick, so it closes the dialog
        // without calling the listener.
        view.findViewById<RelativeLayout>(R.id.alertDialogTwoButton_rootView).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // A null listener skips the callback, but the dialog is still dismissed below.
            R.id.alertDialogTwoButton_rightButton -> mOkListener?.onOkButton()
            R.id.alertDialogTwoButton_leftButton -> mOkListener?.onCancel()
        }
        // Runs after every click, including one on the root view; the state-loss variant does not
        // throw if the host state was already saved.
        dismissAllowingStateLoss()
    }

    fun setListener(listener: OnOkButtonListener?) {
        mOkListener = listener
    }
}
