/*
 * Greets a newly registered user, using the UserModel passed in the intent, and offers to email or
 * call the condo management. Back does not leave the screen; it shows a logout confirmation
 * dialog. Choosing the bottom button starts logout through the presenter, and onLogoutSuccess then
 * opens the login screen and finishes.
 */
package com.talvevan.view.authentication.thanks

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.widget.RelativeLayout
import android.widget.TextView
import com.talvevan.R
import com.talvevan.base.AppBaseActivity
import com.talvevan.dialogs.NewTwoVerticalButtonDialogWithTopImage
import com.talvevan.entities.models.UserModel
import com.talvevan.extensions.spanTextColor
import com.talvevan.utilitiy.DialogUtils
import com.talvevan.view.authentication.login.v3.LoginV3Activity
import com.talvevan.view.customview.smarttextview.textview.StateTextView

class ThankYouV3Activity : AppBaseActivity<ThankYouV3Contract.Presenter>(),
        NewTwoVerticalButtonDialogWithTopImage.OnDialogTwoVerticalButtonClick, ThankYouV3Contract.View {


    override var mPresenter: ThankYouV3Contract.Presenter = ThankYouV3Presenter(this)
    companion object {
        // The user is stored under the key "USER_MODEL", which onCreate reads back.
        fun start(activity: Activity, user: UserModel) {
            val intent = Intent(activity, ThankYouV3Activity::class.java)
            intent.putExtra("USER_MODEL", user)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thank_you_v3)
        // If the extra is missing or is not a UserModel, the apply block is skipped. The title
        // then stays unset and none of the click listeners, including the back button, are
        // attached.
        val user = intent?.extras?.get("USER_MODEL")
        (user as? UserModel)?.apply {

            // Inside apply, this is the UserModel, so the activity must be named as
            // this@ThankYouV3Activity. For a first name "Ana", the substring "Ana!" is the part
            // coloured with primaryColorV3.
            val title = getString(R.string.thank_you_new_user, "${this.firstName}!")
            val text = title.spanTextColor("${this.firstName}!", ContextCompat.getColor(this@ThankYouV3Activity, R.color.primaryColorV3))
            findViewById<TextView>(R.id.thanksNewUserV3_title).text = text

            findViewById<StateTextView>(R.id.thanksNewUserV3_email).setOnClickListener {
                DialogUtils.showConfirmEmailManagementDialog(this@ThankYouV3Activity, this.condo.generalEmail)
            }


            findViewById<StateTextView>(R.id.thanksNewUserV3_call).setOnClickListener {
                // Falls back to managementPhoneNumber2 only when managementPhoneNumber is null.
                DialogUtils.showConfirmCallManagementDialog(this@ThankYouV3Activity, this.condo.managementPhoneNumber
                        ?: this.condo.managementPhoneNumber2)
            }

            findViewById<RelativeLayout>(R.id.thanksNewUserV3_back).setOnClickListener { onBackPressed() }
        }
    }

    /**
     * Replaces the default back behaviour with a logout prompt. The top button (ok) only closes
     * the dialog.
     */
    override fun onBackPressed() {
        val topImage = R.drawable.img_logout
        val title = getString(R.string.logging_out_title)
        val content = getString(R.string.logging_out_content)
        val topLabel = getString(R.string.ok)
        val bottomLabel = getString(R.string.still_logout)
        NewTwoVerticalButtonDialogWithTopImage.show(topImage, title, content, topLabel, bottomLabel, supportFragmentManager)
    }

    /**
     * dialogId is not checked, so a bottom-button click from any such dialog delivered here starts
     * logout.
     */
    override fun onTwoVerticalButtonClick(dialogId: Int, isTopButtonClicked: Boolean) {
        if (isTopButtonClicked.not()) {
            showLoadingView()
            mPresenter.logout()
        }
    }

    /**
     * Hides the loading view shown before logout, opens login and finishes this screen.
     */
    override fun onLogoutSuccess() {
        hideLoadingView()
        startActivity(Intent(this, LoginV3Activity::class.java))
        finish()
    }
}
