/*
 * Shows one rich-text page in a web view, chosen by the "wysiwygPageId" intent extra. onCreate
 * reads the id and asks the presenter for the page. The presenter reports back through
 * getDetailWYSIWYGPageSuccess or getDetailWYSIWYGPageFailed. On success the activity keeps the
 * model, sets the title and swaps in a WebViewFragment built from the page's HTML and
 * action-button settings. The back key and action-button clicks then go through that fragment and
 * the stored model.
 */
package com.talvevan.view.usefulcontact.wysiwygpage

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.widget.RelativeLayout
import com.talvevan.R
import com.talvevan.base.AppBaseActivity
import com.talvevan.constant.Constants
import com.talvevan.utilitiy.logging.DebugLog
import com.talvevan.view.customview.webview.IActionButtonClickListener
import com.talvevan.view.customview.webview.model.IProcessLoadingBarWebView
import com.talvevan.view.customview.webview.WebViewFragment
import com.talvevan.view.customview.webview.model.FloatingActionButtonWebViewModel
import com.talvevan.view.customview.webview.model.WebViewFragmentModel
import com.talvevan.view.usefulcontact.wysiwygpage.models.ActionButtonModel
import com.talvevan.view.usefulcontact.wysiwygpage.models.WysiwygPageModel
import com.fenrotor.entities.model.BaseModel

/**
 * Log tag used only by the email result callbacks.
 */
private var SEND_EMAIL_TAG = "SENDMAIL_TAG"

class DetailWYSIWYGPageActivity() :
    AppBaseActivity<WYSIWYGPageContract.Presenter>(), WYSIWYGPageContract.View , IProcessLoadingBarWebView, IActionButtonClickListener,Parcelable {


    /**
     * Starts as this activity; the Parcel constructor replaces it with whatever the parcel holds.
     */
    var mContext : DetailWYSIWYGPageActivity = this
    companion object CREATOR : Parcelable.Creator<DetailWYSIWYGPageActivity> {
        override fun createFromParcel(parcel: Parcel): DetailWYSIWYGPageActivity {
            return DetailWYSIWYGPageActivity(parcel)
        }

        override fun newArray(size: Int): Array<DetailWYSIWYGPageActivity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * On failure only the loading view is hidden, so the title and content stay as they were.
     */
    override fun getDetailWYSIWYGPageFailed(code: Int, msg: String) {
        hideLoadingView()
    }

    /**
     * Keeping the model here lets a later action-button click pass the loaded page to
     * HandleActionButton.
     */
    override fun getDetailWYSIWYGPageSuccess(actionButtonModel: WysiwygPageModel) {
        mWysiwygPageModel = actionButtonModel
        initData(actionButtonModel)
        hideLoadingView()
    }

    override fun sendEmailFailed(code: Int, msg: String) {
        DebugLog.d(SEND_EMAIL_TAG, "code: $code error: $msg")
    }

    override fun sendEmailSuccess(result: BaseModel) {
        DebugLog.d(SEND_EMAIL_TAG, "sendEmailSucces" + result.message)
    }

    override fun showLoadingBar() {
        showLoadingView()
    }

    override fun hideLoadingBar() {
        hideLoadingView()
    }

    var fragment: WebViewFragment? = null

    override var mPresenter: WYSIWYGPageContract.Presenter =
        WYSIWYGPagePresenter(this)

    /**
     * Holds an empty model until loading succeeds, so a click before then passes the empty one.
     */
    private var mWysiwygPageModel = ActionButtonModel()

    private var wysiwygPageId = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_page_wysiwyg_detail)

        if (intent?.extras != null){
            // The extra replaces the "" default only when it is non-empty.
            if (intent?.getStringExtra("wysiwygPageId")?.isNotEmpty() == true){
                wysiwygPageId = intent.getStringExtra("wysiwygPageId")
            }
        }
        initListener()
        getDetailWYSIWYGPage()
    }

    override fun onResume() {
        super.onResume()
        // Null until the page has loaded, so the safe call does nothing on the first resume.
        fragment?.showActionButton()
    }

    private fun getDetailWYSIWYGPage(){
        // With no id, no request is made and no loading view is shown, so the screen stays blank.
        if (!TextUtils.isEmpty(wysiwygPageId)){
            showLoadingView()
            val map = HashMap<String, String>()
            map["id"] = wysiwygPageId
            mPresenter.getDetailWYSIWYGPage(wysiwygPageId)
        }
    }

    private fun initListener() {
        findViewById<RelativeLayout>(R.id.imgBack).setOnClickListener { onBackPressed() }
    }

    /**
     * Uses replace, so each call drops whatever fragment was in frame_container before.
     */
    fun setFragment(fragment: Fragment) {
        val mFragmentManager = supportFragmentManager
        val mFragmentTransaction = mFragmentManager.beginTransaction()
        mFragmentTransaction.replace(
            R.id.frame_container,
            fragment
        )
        mFragmentTransaction.commit()
    }

    override fun onBackPressed() {
        // If the web view has history, back moves within it; only an empty history closes the
        // activity.
        if (fragment != null && fragment?.canGoBackWebView()!!) {
            fragment!!.goBackWebView()
            return
        }
        super.onBackPressed()
    }

    fun initData(actionButtonModel : WysiwygPageModel){
        findViewById<AppCompatTextView>(R.id.tvScreenTitle).text = actionButtonModel.name
        initContentWYS(actionButtonModel)
    }
    
    private fun initContentWYS(actionButtonModel : WysiwygPageModel) {

        // Button text, type, colours and size are read from the page model; the fragment decides
        // how to draw the button.
        val floatingActionButtonWebViewModel = FloatingActionButtonWebViewModel(actionButtonModel.actionName, actionButtonModel.actionType,
            actionButtonModel.actionTextColor,actionButtonModel.actionBackgroundColor, actionButtonModel.actionTextSize )
        // The HTML content fills two constructor slots, and DATA_STRING_HTML marks it as an HTML
        // string rather than a URL.
        val webViewFragmentModel = WebViewFragmentModel(
            actionButtonModel.name,
            actionButtonModel.content,
            actionButtonModel.content,
            floatingActionButtonWebViewModel,
            actionButtonModel.actionDisplay,
            Constants.LoadDataType.DATA_STRING_HTML )
        // Kept in a field so onResume and onBackPressed can reach the current fragment.
        fragment = WebViewFragment.newInstance(webViewFragmentModel)
        setFragment(fragment!!)

    }

    /**
     * Passes the page id, the stored model and the fixed module key to HandleActionButton.
     */
    override fun onActionButtonClick() {
        HandleActionButton(this@DetailWYSIWYGPageActivity).handleAction(
            wysiwygPageId,
            mWysiwygPageModel,
            "module_super_admin_wysiwyg"
        )
    }



    constructor(parcel: Parcel) : this() {
        mContext = parcel.readParcelable(DetailWYSIWYGPageActivity::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
    }


}
