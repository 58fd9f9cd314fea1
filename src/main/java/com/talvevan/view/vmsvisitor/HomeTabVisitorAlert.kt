/*
 * Shows the visitor alert layout in a dialog that has its own background color and closes when the
 * OK text is tapped. Callers open it through the companion showDialog rather than by building it
 * themselves.
 */
package com.talvevan.view.vmsvisitor

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.view.View
import com.talvevan.R
import com.talvevan.dialogs.BaseDialogCustomColor
import com.talvevan.view.customview.smarttextview.textview.SmartTextView

class HomeTabVisitorAlert : BaseDialogCustomColor() {

    override fun getBackgroundColor(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorNewHomeBgDialog)
    }

    /**
     * Takes no arguments, so whatever Bundle is passed is ignored.
     */
    override fun canGetArguments(arguments: Bundle?) {}

    override fun getResLayoutId(): Int = R.layout.dialog_fragment_home_visitor_alert

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SmartTextView>(R.id.homeVisitorAlert_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Unlike dismiss, dismissAllowingStateLoss does not throw when the tap lands after
                // the host has saved its state.
                dismissAllowingStateLoss();
            }
        })
    }

    companion object {
        fun showDialog(fragmentManager: FragmentManager?, tag: String? = null) {
            // With a null fragmentManager nothing is created or shown.
            fragmentManager?.run {
                val dialog = HomeTabVisitorAlert()
                dialog.show(this, tag)
            }
        }
    }
}
