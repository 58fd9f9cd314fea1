/*
 * Shows the terms of service in a web view and routes the user onward once they agree. onCreate
 * wires the back, agree and pull-to-refresh controls, then calls loadData. The presenter fetches
 * the HTML and reports back through onLoadDataSuccess or onLoadDataFailed, and both paths end in
 * hideLoadingView. The request code stored in the launching intent decides where the agree button
 * leads.
 */
package com.talvevan.view.authentication.terms_of_service

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.AppCompatImageView
import com.talvevan.R
import com.talvevan.base.AppBaseActivity
import com.talvevan.constant.Constants
import com.talvevan.dialogs.NewDialogErrorWithTopImage
import com.talvevan.extensions.startActivityWithSlideAnim
import com.talvevan.utilitiy.WebViewJavaScriptInterface
import com.talvevan.view.activity.HtmlModel
import com.talvevan.view.authentication.login.v3.LoginV3Activity
import com.talvevan.view.authentication.register.RegisterV3Activity
import com.talvevan.view.customview.smarttextview.textview.StateTextView
import com.talvevan.view.onlineform.MyWebView
import com.talvevan.view.user.profile.FirstUpdateProfileActivity

class TermsOfServiceV3Activity : AppBaseActivity<TermsOfServiceV3Contract.Presenter>(), TermsOfServiceV3Contract.View, NewDialogErrorWithTopImage.OnDialogOkButtonClick {
    /**
     * Only the dialog whose id is CAN_NOT_CALL_API_DIALOG triggers a retry. OK on any other dialog
     * is ignored.
     */
    override fun onOkButtonClick(dialogId: Int) {
        if (dialogId == Constants.DialogId.CAN_NOT_CALL_API_DIALOG) {
            loadData()
        }
    }


    companion object {
        const val KEY_REQUEST_CODE="term_of_service_v3_request_code"
        /**
         * The register flow passes only the request code. The agree button will then open
         * RegisterV3Activity.
         */
        fun startForRegister(activity: Activity) {
            val intent = Intent(activity, TermsOfServiceV3Activity::class.java)
            intent.putExtra(KEY_REQUEST_CODE, Constants.ActivityRequestCode.SHOW_TERMS_OF_SERVICE_REGISTER)
            activity.startActivity(intent)
        }
        /**
         * The caller's bundle is copied first and the request code is put after it. This
         * overwrites any KEY_REQUEST_CODE value the bundle already carried.
         */
        fun startForImportUser(activity: Activity, bundle: Bundle) {
            val intent = Intent(activity, TermsOfServiceV3Activity::class.java)
            intent.putExtras(bundle)
            intent.putExtra(KEY_REQUEST_CODE, Constants.ActivityRequestCode.SHOW_TERMS_OF_SERVICE_IMPORT_USER)
            activity.startActivity(intent)
        }
    }

    /**
     * The presenter is built at field initialisation and holds this activity as its view.
     */
    override var mPresenter: TermsOfServiceV3Contract.Presenter = TermsOfServiceV3Presenter(this)

    /**
     * Lazy, so the lookup first runs inside onCreate after setContentView. Touching it before the
     * layout is set would find no view.
     */
    private val termActivityContentWebview by lazy { findViewById<MyWebView>(R.id.termsOfServiceV3_webView) }

    /**
     * If the web view has history, it calls backToFirst and stays on this screen. Otherwise it
     * opens LoginV3Activity and closes itself, so back never returns to the previous activity.
     */
    override fun onBackPressed() {
        if (termActivityContentWebview.canGoBack()) {
            termActivityContentWebview.backToFirst()
            return
        }
        if(termActivityContentWebview.canGoBack().not()) {
            startActivityWithSlideAnim(LoginV3Activity::class.java)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_of_service_v3)
        // The JavaScript interface is attached before any content is loaded into the web view.
        WebViewJavaScriptInterface.attachWebView(termActivityContentWebview, this)
        findViewById<AppCompatImageView>(R.id.termsOfServiceV3_back).setOnClickListener { onBackPressed() }
        findViewById<StateTextView>(R.id.termsOfServiceV3_actionButton).setOnClickListener { onUserAgree() }
        findViewById<SwipeRefreshLayout>(R.id.termsOfServiceV3_refresh).setOnRefreshListener { loadData() }

        loadData()
    }

    /**
     * The register and import-user branches start the next screen without finishing this one. Any
     * other code finishes with RESULT_OK, including -1 when the extra is absent.
     */
    private fun onUserAgree() {
        when (intent.getIntExtra(KEY_REQUEST_CODE, -1)) {
            Constants.ActivityRequestCode.SHOW_TERMS_OF_SERVICE_REGISTER -> {
                startActivityWithSlideAnim(RegisterV3Activity::class.java)
            }
            Constants.ActivityRequestCode.SHOW_TERMS_OF_SERVICE_IMPORT_USER -> {
                // All extras are forwarded, including KEY_REQUEST_CODE, so
                // FirstUpdateProfileActivity receives the caller's import data unchanged.
                val bundle = intent.extras
                startActivityWithSlideAnim(FirstUpdateProfileActivity::class.java, bundle)

            }
            else -> {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Shows the loading view before the request starts. The presenter's callback is what hides it
     * again.
     */
    private fun loadData() {
        showLoadingView()
        mPresenter.loadData()
    }

    override fun onLoadDataSuccess(result: HtmlModel) {
        // Agreeing becomes possible only after the terms have actually loaded.
        termActivityContentWebview.loadDataWithBaseURL(result.value)
        findViewById<StateTextView>(R.id.termsOfServiceV3_actionButton).isEnabled=true
        hideLoadingView()
    }

    /**
     * Also stops the pull-to-refresh spinner, which a swipe-triggered reload would otherwise leave
     * spinning.
     */
    override fun hideLoadingView() {
        super.hideLoadingView()
        findViewById<SwipeRefreshLayout>(R.id.termsOfServiceV3_refresh).isRefreshing=false
    }
    /**
     * Clears the page and disables the agree button, so the user cannot accept terms that failed
     * to load.
     */
    override fun onLoadDataFailed(errorCode: Int, msg: String) {
        showError(errorCode, msg)
        termActivityContentWebview.loadDataWithBaseURL("")
        findViewById<StateTextView>(R.id.termsOfServiceV3_actionButton).isEnabled=false
        hideLoadingView()
    }


}
