/*
 * Shows a confirmation dialog before an invite is sent. showDialog creates the dialog, stores the
 * listener and shows it; each button calls the listener and then dismisses. The listener lives
 * only in a field, not in the arguments, so a dialog that the system recreates has no listener and
 * its buttons only dismiss.
 */
package com.talvevan.view.vmsvisitor

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View

import com.talvevan.R
import com.talvevan.dialogs.BaseDialogCustomColor
import com.talvevan.dialogs.OnOkButtonListener
import com.talvevan.view.customview.smarttextview.textview.SmartTextView

class SendInviteDialogFragment: BaseDialogCustomColor() {

    private var mListener: OnOkButtonListener? = null

    companion object {
        fun showDialog(fragmentManager: FragmentManager?, listener: OnOkButtonListener?) {
            // Nothing is shown when the fragment manager is null.
            fragmentManager?.let {
                val dialog = SendInviteDialogFragment()
                dialog.mListener = listener
                dialog.show(it,null)
            }
        }
    }

    override fun getResLayoutId(): Int {
        return R.layout.dialog_send_invite
    }

    override fun canGetArguments(arguments: Bundle?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SmartTextView>(R.id.dialogSendInvite_cancel).setOnClickListener {
            // The listener is called before dismissal, so it runs while the dialog is still
            // attached.
            mListener?.onCancel()
            dismissAllowingStateLoss()
        }
        view.findViewById<SmartTextView>(R.id.dialogSendInvite_send).setOnClickListener {
            mListener?.onOkButton()
            dismissAllowingStateLoss()
        }
    }
}
