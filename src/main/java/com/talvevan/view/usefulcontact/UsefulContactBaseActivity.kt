package com.talvevan.view.usefulcontact

import android.widget.ImageView
import com.fenrotor.activities.BaseFragmentActivity
import com.talvevan.utilitiy.CommonUtils

/**
 * Base of the useful-contact category screens. Each time such a screen comes to the front, the
 * signed-in user's avatar is shown in the header's right-hand image (imgRightTop), so a changed
 * avatar shows up without reopening the screen.
 */
abstract class UsefulContactBaseActivity : BaseFragmentActivity() {

    override fun onResume() {
        super.onResume()
        // Screens without the header image are left alone.
        val avatar: ImageView? = findViewById(com.pontiacland.R.id.imgRightTop)
        CommonUtils.loadUserAvatar(avatar, true)
    }
}
