/*
 * Shows a welcome screen to a newly registered user, whose UserModel arrives under the
 * "USER_MODEL" extra put there by start(). When the model is present, the title greets the user
 * with the first name coloured, and the next button passes the same model on to the update-info
 * screen. The back button opens the login screen instead. Both buttons finish this activity after
 * starting the next screen, so it is not left on the back stack.
 */
package com.talvevan.view.authentication.welcome

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatImageView
import android.widget.TextView
import com.talvevan.R
import com.talvevan.entities.models.UserModel
import com.talvevan.extensions.spanTextColor
import com.talvevan.extensions.startActivityWithSlideAnim
import com.talvevan.view.authentication.login.v3.LoginV3Activity
import com.talvevan.view.authentication.update_info.UpdateInfoAfterRegisterActivity
import com.talvevan.view.customview.smarttextview.textview.StateTextView

class WelcomeNewUserV3Activity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_new_user_v3)

        // grab the user model from intent extra
        val userModel: UserModel? = intent.extras!!.get("USER_MODEL") as? UserModel

        // If the extra is absent or not a UserModel, the title and the next button are left unset,
        // but the back button still works.
        userModel?.let { model ->
            val welcomeTitleSpan =
                getString(R.string.welcome_user_title, "${model.firstName}!")
            // highlight the first name in the title
            welcomeTitleSpan.spanTextColor(
                "${model.firstName}!",
                ContextCompat.getColor(this, R.color.primaryColorV3)
            ).apply {
                // Inside apply, this is the coloured span that spanTextColor returned, not the
                // activity.
                findViewById<TextView>(R.id.welcomeNewUserV3_title).text = this
            }

            findViewById<StateTextView>(R.id.welcomeNewUserV3_next).setOnClickListener {
                UpdateInfoAfterRegisterActivity.start(this, model)
                finish()
            }
        }

        findViewById<AppCompatImageView>(R.id.welcomeNewUserV3_back).setOnClickListener {
            // open back to LoginV3 Activity
            startActivityWithSlideAnim(LoginV3Activity::class.java)
            finish()
        }
    }

    companion object {
        /**
         * The extra key must stay the same as the one read in onCreate, or the screen opens
         * without its title and next action.
         */
        fun start(activity: Activity, userModel: UserModel) {
            val intent = Intent(activity, WelcomeNewUserV3Activity::class.java)
            intent.putExtra("USER_MODEL", userModel)
            activity.startActivity(intent)
        }
    }
}
