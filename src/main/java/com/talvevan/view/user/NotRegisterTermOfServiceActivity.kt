/*
 * Shows the terms of use to a user who arrives with an old email and password, and on agreement
 * passes both on to the first profile update screen. start puts the credentials in the intent,
 * onCreate reads them back into the fields, and the bottom button forwards them on. Leaving
 * through the web view's finish-back instead starts login through UserController and closes this
 * screen.
 */
package com.talvevan.view.user

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.talvevan.controller.impls.UserController
import com.talvevan.view.activity.TermOfUseActivity
import com.talvevan.view.user.profile.FirstUpdateProfileActivity

@Deprecated("NotRegisterTermOfServiceActivity", ReplaceWith("TermsOfServiceV3Activity"))
class NotRegisterTermOfServiceActivity : TermOfUseActivity() {
    private var mOldEmail = ""
    private var mOldPass = ""

    companion object {
        fun start(context: Context?, oldEmail: String, oldPass: String) {
            val intent = Intent(context, NotRegisterTermOfServiceActivity::class.java)
            intent.putExtra("oldEmail", oldEmail)
            intent.putExtra("oldPass", oldPass)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("terms of use")
        setBottomButtonText("agree to terms of use")
        // Both extras must be present: the !! throws if the activity was launched any way other
        // than through start.
        mOldEmail = intent.getStringExtra("oldEmail")!!
        mOldPass = intent.getStringExtra("oldPass")!!
    }

    override fun onWebViewFinishBack() {
        UserController(this).startLogin()
        finish()
    }

    override fun onBottomButtonClick() {
        FirstUpdateProfileActivity.start(mOldEmail, mOldPass, this)
    }

    override fun setRightImage() {}
}
