/*
 * Fetches the privacy policy HTML on an io thread and shows it through DisplayHtmlActivity's
 * onGetHtmlSuccess on the main thread. onCreate sets the title, hides the bottom button and starts
 * the load; onDestroy disposes the request so its callbacks no longer reach the destroyed screen.
 * Without a connection no request is made and a dialog is shown instead.
 */
package com.talvevan.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talvevan.R
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.DialogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Shows the privacy policy, the HTML of `GET variables/privacy-policy`.
 */
class PrivacyPolicyActivity : DisplayHtmlActivity() {

    private var mDisposable: Disposable? = null

    companion object {
        /**
         * A null context is ignored; the slide transition is applied only when the context is an
         * Activity.
         */
        fun start(context: Context?) {
            if (context == null) return
            context.startActivity(Intent(context, PrivacyPolicyActivity::class.java))
            (context as? Activity)?.overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.menu_privacy_policy))
        setBottomButtonText(null)
        loadPrivacyPolicy()
    }

    override fun onDestroy() {
        mDisposable?.dispose()
        super.onDestroy()
    }

    private fun loadPrivacyPolicy() {
        // Offline: no request, no loading indicator.
        if (!CommonUtils.checkInternetIsConnected(this)) {
            hideLoading()
            // Posted so the dialog is shown once the window is attached (this runs in onCreate).
            window.decorView.post {
                DialogUtils.showCustomAlertOk(this, "", getString(R.string.network_not_available))
            }
            return
        }
        showLoading()
        // The REST interface is built against the release domain string.
        val api = CommonUtils.createRestfulApi(this, IPrivacyPolicyAPI.Restful::class.java,
                getString(R.string.release_rest_domain_name))
        mDisposable = api.getPrivacyPolicy()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    hideLoading()
                    // A null value is shown as an empty page.
                    val html: String? = result.value
                    onGetHtmlSuccess(html ?: "")
                }, { error ->
                    error.printStackTrace()
                    hideLoading()
                    DialogUtils.showCustomAlertOk(this, getString(R.string.dialog_title_oops), getString(R.string.dialog_error))
                })
    }
}
