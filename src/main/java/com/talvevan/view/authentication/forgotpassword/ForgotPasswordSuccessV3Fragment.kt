/*
 * Shows the confirmation after a reset request succeeds. The message has its email highlighted and
 * made clickable, and the next button closes the current activity and opens LoginV3Activity with a
 * slide animation.
 */
package com.talvevan.view.authentication.forgotpassword

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talvevan.R
import com.talvevan.extensions.startActivityWithSlideAnim
import com.talvevan.utilitiy.TextViewUtility
import com.talvevan.view.authentication.login.v3.LoginV3Activity
import com.talvevan.view.customview.smarttextview.textview.SmartTextView

class ForgotPasswordSuccessV3Fragment : Fragment() {

    /** The view that onCreateView returned; fails before it exists or after it is gone. */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    companion object {
        fun newInstance(bundle: Bundle? = null): Fragment {
            return ForgotPasswordSuccessV3Fragment()
                    .apply { if (bundle != null) {arguments = bundle} }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.activity_forgot_password_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Highlighting always runs; making the email clickable needs the host activity, so that
        // step is skipped when the fragment has none.
        TextViewUtility.highlightEmail(requireView().findViewById(R.id.forgotPasswordSuccess_message) as TextView)
        activity?.apply {
            TextViewUtility.clickableEmail(requireView().findViewById(R.id.forgotPasswordSuccess_message) as TextView
                    , this@apply)
        }

        view.findViewById<SmartTextView>(R.id.forgotPasswordSuccess_next).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Finishing the host activity removes it from the back stack, so Back from the
                // login screen does not return here; the login screen is started from that same
                // activity object.
                activity?.finish()
                activity?.apply {
                    startActivityWithSlideAnim(LoginV3Activity::class.java)
                }
            }
        })
    }
}
