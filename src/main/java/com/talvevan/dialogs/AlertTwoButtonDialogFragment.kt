/*
 * Shows a two-button alert as a dialog fragment. showDialog packs the title, message, button
 * labels and content size into the argument Bundle under the KEY_ constants, sets the listener on
 * the instance and shows the dialog. canGetArguments reads the same keys back into the m fields,
 * and onViewCreated binds those fields to the views, so a key changed in one place must change in
 * both. A button appears only when its label is non-empty, and every click reports to the listener
 * by view id and then dismisses.
 */
package com.talvevan.dialogs

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.talvevan.R
import com.talvevan.view.customview.smarttextview.textview.SmartTextView

/**
 *
 * Example:
 *       AlertTwoButtonDialogFragment.showDialog(supportFragmentManager,
 *               <tag>,
 *               <title>,
 *               <message>,
 *               <textButtonLeft>,
 *               <textButtonRight>,
 *               <width>,
 *               <height> ,
 *               <listener>)
 */

class AlertTwoButtonDialogFragment : BaseDialogFragment(), View.OnClickListener {

    companion object {
        const val KEY_TITLE = "title"
        const val KEY_MESSAGE = "message"
        const val KEY_BUTTON_LEFT = "buttonTextLeft"
        const val KEY_BUTTON_RIGHT = "buttonTextRight"
        const val KEY_DIALOG_WIDTH = "dialogWidth"
        const val KEY_DIALOG_HEIGHT = "dialogHeight"

        /**
         * With a null fragmentManager the dialog is built but never shown. A null or empty label
         * hides that button.
         */
        fun showDialog(fragmentManager: FragmentManager?,
                       tag: String? = null,
                       title: String,
                       message: String,
                       buttonTextLeft: String? = null,
                       buttonTextRight: String? = null,
                       dialogWidth: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                       dialogHeight: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                       listener: OnOkButtonListener? = null) {
            val dialog = AlertTwoButtonDialogFragment()
            dialog.setListener(listener)
            val arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_MESSAGE, message)
                putString(KEY_BUTTON_LEFT, buttonTextLeft)
                putString(KEY_BUTTON_RIGHT, buttonTextRight)
                // Sizes are raw layout values used as they are in onViewCreated: MATCH_PARENT
                // (-1), WRAP_CONTENT (-2) or a pixel count.
                putInt(KEY_DIALOG_WIDTH, dialogWidth)
                putInt(KEY_DIALOG_HEIGHT, dialogHeight)
            }
            dialog.arguments = arguments
            fragmentManager?.let { dialog.show(it, tag) }
        }
    }

    private var mTitle: String? = null
    private var mMessage: String? = null
    private var mButtonLeftText: String? = null
    private var mButtonRightText: String? = null
    private var mDialogWidth: Int = ViewGroup.LayoutParams.MATCH_PARENT
    private var mDialogHeight: Int = ViewGroup.LayoutParams.MATCH_PARENT
    private var mOkListener: OnOkButtonListener? = null

    override fun getResLayoutId() = R.layout.dialog_alert_two_button

    /**
     * With null arguments the fields keep their defaults, so both buttons hide and the content
     * fills its parent.
     */
    override fun canGetArguments(arguments: Bundle?) {
        arguments?.let {
            mTitle = it.getString(KEY_TITLE)
            mMessage = it.getString(KEY_MESSAGE)
            mButtonLeftText = it.getString(KEY_BUTTON_LEFT)
            mButtonRightText = it.getString(KEY_BUTTON_RIGHT)
            mDialogWidth = it.getInt(KEY_DIALOG_WIDTH)
            mDialogHeight = it.getInt(KEY_DIALOG_HEIGHT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.alertDialogTwoButton_title).text = mTitle
        view.findViewById<TextView>(R.id.alertDialogTwoButton_message).text = mMessage
        // isNullOrEmpty treats both null and "" as no button. GONE rather than INVISIBLE means the
        // hidden button takes no room in the layout.
        if (mButtonLeftText.isNullOrEmpty()) {
            view.findViewById<SmartTextView>(R.id.alertDialogTwoButton_leftButton).visibility =
                    View.GONE
        } else {
            view.findViewById<SmartTextView>(R.id.alertDialogTwoButton_leftButton).apply {
                visibility = View.VISIBLE
                text = mButtonLeftText
                setOnClickListener(this@AlertTwoButtonDialogFragment)
            }
        }

        if (mButtonRightText.isNullOrEmpty()) {
            view.findViewById<SmartTextView>(R.id.alertDialogTwoButton_rightButton).visibility =
                    View.GONE
        } else {
            view.findViewById<SmartTextView>(R.id.alertDialogTwoButton_rightButton).apply {
                visibility = View.VISIBLE
                text = mButtonRightText
                setOnClickListener(this@AlertTwoButtonDialogFragment)
            }
        }

        // Example: a width of 600 and a height of WRAP_CONTENT give a box 600 px wide and as tall
        // as its content, centred in its parent. The defaults (-1, -1) make it fill the parent.
        val params = RelativeLayout.LayoutParams(mDialogWidth, mDialogHeight).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        view.findViewById<RelativeLayout>(R.id.alertDialogTwoButton_content).layoutParams = params

        // A tap on the root reaches onClick with an id that matches neither button, so it only
        // dismisses and calls no listener method.
        view.findViewById<RelativeLayout>(R.id.alertDialogTwoButton_rootView).setOnClickListener(this)
    }

    /**
     * The right button maps to onOkButton and the left to onCancel. A null view or any other id
     * skips the listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.pontiacland.R.id.alertDialogTwoButton_rightButton -> mOkListener?.onOkButton()
            com.pontiacland.R.id.alertDialogTwoButton_leftButton -> mOkListener?.onCancel()
        }
        // Runs after every click, including the root. The state-loss variant dismisses even after
        // the host has saved its state.
        dismissAllowingStateLoss()
    }

    /**
     * Set dialog's button listener.
     *
     * @param listener callback for the dialog's buttons.
     */
    fun setListener(listener: OnOkButtonListener?) {
        // Replaces any earlier listener. Passing null turns off the callbacks, but clicks still
        // dismiss.
        mOkListener = listener
    }
}
