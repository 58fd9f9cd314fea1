/*
 * Hosts the forgot-password flow. On first creation it places ForgotPasswordFragment in the
 * container, and the back button on the layout calls onBackPressed through the shared click
 * handler.
 */
package com.talvevan.view.authentication.forgotpassword

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.talvevan.R
import com.talvevan.base.AppBaseActivity
import com.talvevan.extensions.addFragment

class MainForgotPasswordV3Activity : AppBaseActivity<MainForgotPasswordContract.Presenter>(),
        MainForgotPasswordContract.View {

    override var mPresenter: MainForgotPasswordContract.Presenter = MainForgotPasswordPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password_main)

        findViewById<RelativeLayout>(R.id.forgotPassword_back).setOnClickListener(this)

        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the fragment and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            addFragment(supportFragmentManager, ForgotPasswordFragment.newInstance(),
                    R.id.forgotPassword_container)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v) {

            findViewById<RelativeLayout>(R.id.forgotPassword_back) -> {
                onBackPressed()
            }
        }
    }

}
