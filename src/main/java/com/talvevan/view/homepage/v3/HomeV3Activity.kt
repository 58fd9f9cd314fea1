/*
 * Runs the home screen: it builds the banner, category strip, paged list of home groups and bottom
 * bar, and passes user actions to a HomeContract presenter. The presenter's callbacks fill the
 * adapter, update the cached condo info or show errors. A Firebase auth listener asks the
 * presenter for a token whenever no user is signed in, and a listener on ".info/connected" writes
 * the user's online status under "users". Scrolling drives both paging and the bottom bar's
 * padding and visibility. Listeners registered in onCreate are removed in onDestroy, and onResume
 * reloads condo detail and user info.
 */
package com.talvevan.view.homepage.v3

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.talvevan.R
import com.talvevan.base.BaseHandleScrollActivity
import com.talvevan.constant.AppConfig
import com.talvevan.constant.Constants
import com.talvevan.entities.models.ApplicationModel
import com.talvevan.entities.models.CondoModel
import com.talvevan.entities.models.UserModel
import com.talvevan.extensions.startActivityWithSlideAnim
import com.talvevan.service.FCMService
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.DialogUtils
import com.talvevan.utilitiy.TalveVanPreference
import com.talvevan.utilitiy.logging.DebugLog
import com.talvevan.view.homepage.BannerHomeView
import com.talvevan.view.homepage.model.HomeGroupModel
import com.talvevan.view.homepage.v3.callbutton.models.CondoButtonModel
import com.talvevan.view.homepage.v3.condoinfo.CondoInfoActivity
import com.talvevan.view.homepage.v3.settingmenu.SettingsMenuFragment
import com.talvevan.view.noticeboard.NoticeBoardActivity
import com.talvevan.view.notificationcenter.NotificationCenterActivity
import com.talvevan.view.usefulcontact.main.ICanSendEmail
import com.fenrotor.entities.model.BaseModel

import kotlinx.android.synthetic.main.activity_home_page_v3.*

import vn.devfun.alerter.Alert
import vn.devfun.alerter.Alerter

class HomeV3Activity : BaseHandleScrollActivity<HomeContract.Presenter>(), HomeContract.View, ICanHandleDialogListener, ICanSendEmail {

  /**
   * Created during construction with this activity as its view, so it exists before onCreate makes
   * any presenter call.
   */
  override var mPresenter: HomeContract.Presenter = HomePresenter(this)
  /**
   * Built on first access, which is normally initHomeGroupData attaching it to the list.
   */
  private val mHomeGroupDataAdapter: HomeDataAdapter by lazy {
    HomeDataAdapter(this)
  }

  /// call button
  private var mlistCondoButtonModel: ArrayList<CondoButtonModel>? = null

  /**
   * Holds the current update alert so that onStop can remove it and its click handler can hide it.
   */
  private var mAlertRecommend: Alert? = null

  /**
   * Kept so that onDestroy unregisters the same listener instance it added.
   */
  private var mAuthStateListener: FirebaseAuth.AuthStateListener? = null

  private var mNewIconNewNotificationListener: HandleIconNewNotification? = null
  /**
   * Writes status and lastOnline under "users/<userId>". When connected the write happens now;
   * otherwise it goes through onDisconnect(), so it is queued to apply on disconnect instead of
   * immediately.
   */
  private val infoConnectedEventListener = object : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot?) {
      dataSnapshot?.let {
        // A null or non-Boolean value counts as offline.
        val connected = it.value as? Boolean ?: false
        val status = HashMap<String, Any>()

        status["online"] = if (connected) "online" else "offline"
        // Local device clock in milliseconds, not a server timestamp.
        status["lastOnline"] = System.currentTimeMillis()

        if (connected) {
          FirebaseDatabase.getInstance().getReference("users")
              .child(AppConfig.getInstance().userId)
              .updateChildren(status)
        } else {
          FirebaseDatabase.getInstance().getReference("users")
              .child(AppConfig.getInstance().userId)
              .onDisconnect()
              .updateChildren(status)
        }
      }
    }

    // Cancellation of the connection listener is ignored.
    override fun onCancelled(p0: DatabaseError?) {

    }
  }
  /**
   * Set from the application info response and read only by showRecommendUpdate.
   */
  private var isRecommendUpdate: Boolean = false
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_home_page_v3)
    homepage_bottomBar?.registerLifecycle(lifecycle)

    initBannerTop()
    loginFirebase()

    mNewIconNewNotificationListener = HandleIconNewNotification(this,
      homePage_ivNewIconNotification)

    // The same listener object is removed in onDestroy, which is why it is a property and not a
    // lambda.
    FirebaseDatabase.getInstance().getReference(".info/connected").addValueEventListener(infoConnectedEventListener)
    initHomeCategory()
    setOnViewsClickListener()
    initHomeGroupData()
    initLoadMore()

    val gcmToken: String = TalveVanPreference.getGCMId(applicationContext)

    // The stored FCM token is sent only when one has been saved.
    if (gcmToken.isNotEmpty()) {
      FCMService.Interactor.excUpdateFCMToken(gcmToken)
    }
  }

  private fun initLoadMore() {
    homePage_content.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
      onScrollViewScrolled(scrollY, oldScrollY)
      // Each downward scroll event while the presenter reports more pages shows the loading row
      // and requests the next page; either the load-more success callback or the failure callback
      // hides the row again.
      if (scrollY > oldScrollY && mPresenter.canLoadMoreHomePageGroup()) {
        setLoadingMoreVisible(true)
        mPresenter.loadMoreHomePageGroupData()
      }
      handleScrollToEnd(v, scrollY, oldScrollY)
    })
  }

  private fun handleScrollToEnd(v: NestedScrollView, scrollY: Int, oldScrollY: Int) {
    val view: View = v.getChildAt(0)
    // This is the distance from the content's bottom to the viewport's bottom. For example, child
    // bottom 2000, height 800 and scrollY 1200 gives 0, which counts as the end.
    val diff: Int = view.bottom - (v.height + v.scrollY)
    // Only at the end with no pages left is the content padded by the bar's height and the bar
    // forced visible; in every other case the padding is reset to 0.
    if (diff <= 0 && !mPresenter.canLoadMoreHomePageGroup()) {
      setPaddingBottomForContent(homepage_bottomBar.measuredHeight)
      showBottomBar()
      isAnimStating = false
    } else {
      setPaddingBottomForContent(0)
    }
  }

  private fun setLoadingMoreVisible(b: Boolean) {
    homePage_loadMore.visibility = if (b) View.VISIBLE else View.GONE
  }

  private fun initHomeGroupData() {
    homePage_data.adapter = mHomeGroupDataAdapter
  }

  /**
   * These are the views whose clicks are routed to onClick.
   */
  override fun getViewsClick(): Array<View>? {
    return arrayOf(homePage_ivNotification, homePage_ivInformation, homePage_ivCall, homePage_ivDocument, homePage_ivSettings)

  }

  override fun onClick(v: View?) {
    when (v) {
      homePage_ivNotification -> startActivityWithSlideAnim(NotificationCenterActivity::class.java)
      homePage_ivInformation -> startActivityWithSlideAnim(CondoInfoActivity::class.java)
      homePage_ivCall -> {
        // The loading view stays up until getListCondoButtonsSuccess or getListCondoButtonsFailed
        // hides it.
        showLoadingView()
        mPresenter.getListCondoButtons()
      }
      homePage_ivDocument -> {
        // The shared selected tab is set before launching, so the notice board opens on the
        // document tab.
        AppConfig.getInstance().noticeBoardSelectedTab = Constants.NoticeBoard.DOCUMENT_INDEX_TAB
        startActivityWithSlideAnim(NoticeBoardActivity::class.java)
      }
      homePage_ivSettings -> {
        SettingsMenuFragment().show(supportFragmentManager, null)
      }
    }
  }

  /**
   * Does nothing when there is no cached user; the condo name and logo may be null.
   */
  private fun loadUserInfo() {
    val userInfo: UserModel? = AppConfig.getInstance().userInfo
    if (userInfo != null) {
      homePage_condoName.text = userInfo.condo?.name
      homePage_userName.text = userInfo.firstName
      CommonUtils.loadUserAvatar(homePage_avatarTop, true)

      Glide.with(applicationContext)
        .load(userInfo.condo?.logo)
        .into(homePage_condoLogo)
    }
  }

  private fun initBannerTop() {
    BannerHomeView(this, homePage_vpBannerTop)
  }

  private fun loginFirebase() {
    // Runs on every auth state change. A missing user makes the presenter fetch a token, and
    // success resumes the new-notification icon handler.
    val listener = FirebaseAuth.AuthStateListener { auth: FirebaseAuth ->
      if ((auth.currentUser == null)) {
        mPresenter.getFirebaseToken()
      }
    }
    mAuthStateListener = listener
    FirebaseAuth.getInstance().addAuthStateListener(listener)
  }

  override fun onFirebaseTokenFail(errorCode: Int, msg: String) {
    showError(errorCode, msg)
  }

  override fun onFirebaseTokenSuccess() {
    mNewIconNewNotificationListener?.onResume()
  }

  override fun onResume() {
    super.onResume()
    refreshData()
  }

  private fun refreshData() {
    // Condo detail is fetched only when a condo id is stored; user info and the bottom bar refresh
    // regardless.
    if (!TextUtils.isEmpty(AppConfig.getInstance().condoId)) {
      mPresenter.getCondoDetail(AppConfig.getInstance().condoId)
    }
    loadUserInfo()
    showBottomBar()
  }

  private fun showBottomBar() {
    homepage_bottomBar.animate().translationY(0f).start()
  }

  override fun onStop() {
    // The alert is removed before stopping so that it is not left attached to the layout.
    mAlertRecommend?.removeFromParent()
    super.onStop()
  }

  override fun onDestroy() {
    super.onDestroy()
    mNewIconNewNotificationListener = null
    mAuthStateListener?.let { FirebaseAuth.getInstance().removeAuthStateListener(it) }
    mAuthStateListener = null
    FirebaseDatabase.getInstance().getReference(".info/connected").removeEventListener(infoConnectedEventListener)
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    // Back sends the whole task to the background instead of finishing, except when isMaintaning()
    // is true.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && !isMaintaning()) {
      moveTaskToBack(true)
      return true
    }
    return super.onKeyDown(keyCode, event)
  }

  /**
   * Copies three fields into the cached user's condo and writes the user back to AppConfig. A null
   * condo, or a user with no condo, leaves the cache untouched.
   */
  override fun onCondodetailSuccess(condo: CondoModel?) {
    if (condo != null) {
      val userInfo = AppConfig.getInstance().userInfo
      if (userInfo != null && userInfo.condo != null) {
        userInfo.condo.isHasPropertyConsultant = condo.isHasPropertyConsultant
        userInfo.condo.logo = condo.logo
        userInfo.condo.loadingImage = condo.loadingImage
        AppConfig.getInstance().userInfo = userInfo
      }
    }
  }

  override fun onCondodetailFailed(errorCode: Int, msg: String) {
    showError(errorCode, msg)
  }

  override fun onApplicationInfoSuccess(data: ApplicationModel) {
    isRecommendUpdate = data.isRecommendUpdate
    showRecommendUpdate()
  }

  override fun onApplicationInfoFailed(errorCode: Int, msg: String) {
    showError(errorCode, msg)
  }

  private fun showRecommendUpdate() {
    if (!isRecommendUpdate) return
    // The alert shows for 10000 ms and can be swiped away. Tapping it hides it if it is
    // dismissable, then opens the Play Store page for the given app id.
    mAlertRecommend = Alerter.create(this)
      .setDuration(10000)
      .setTitle(R.string.home_recommend_title)
      .setText(R.string.home_recommend_description)
      .enableSwipeToDismiss()
      .showIcon(false)
      .setBackgroundColorInt(ContextCompat.getColor(applicationContext, R.color.icon_new))
      .setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
      .setTitleColor(ContextCompat.getColor(applicationContext, R.color.white))
      .setTitleTypeface(ResourcesCompat.getFont(applicationContext, R.font.montserrat_semi_bold))
      .setTextTypeface(ResourcesCompat.getFont(applicationContext, R.font.montserrat_regular))
      .setOnClickListener(View.OnClickListener {
        mAlertRecommend?.let { alertRecommend ->
          if (alertRecommend.isDismissable) {
            alertRecommend.hide()
          }
        }

        CommonUtils.opensGooglePlayDirectlyByAppID("com.talvevan", this)
      })
      .show()
  }


  /**
   * Any category visibility change refetches the current home group data.
   */
  private val mOnCategoryItemChange: HomeCategoryView.OnCategoryItemChange = object : HomeCategoryView.OnCategoryItemChange {
    override fun onItemChanged(isShowChatterBox: Boolean, isShowFindBuddy: Boolean,
                               isShowGarageSale: Boolean, isShowProperty: Boolean) {
      mPresenter.refreshCurrentHomeGroupData()
    }

  }

  private fun initHomeCategory() {
    HomeCategoryView(this, homePage_rvCategory, mOnCategoryItemChange)
  }

  override fun onGetGroupDataSuccess(data: List<HomeGroupModel>) {
    // A full load replaces the list, while onLoadMoreGroupDataSuccess appends to it.
    mHomeGroupDataAdapter.clear()
    mHomeGroupDataAdapter.addAll(data)

    setLoadingMoreVisible(false)
    // Adds bottom padding once no pages remain, so the last items can scroll clear of the bar.
    handleAddPadding()
  }

  override fun onLoadMoreGroupDataSuccess(data: List<HomeGroupModel>) {
    mHomeGroupDataAdapter.addAll(data)

    setLoadingMoreVisible(false)
    handleAddPadding()
  }

  override fun onGetGroupDataFailed(errorCode: Int, msg: String) {
    // This also hides the loading view, covering the call-button path's loading state.
    hideLoadingView()
    showError(errorCode, msg)
    setLoadingMoreVisible(false)
  }

  override fun getListCondoButtonsSuccess(data: Array<CondoButtonModel>) {
    hideLoadingView()
    // The array is copied into a list kept in the field before it is shown.
    mlistCondoButtonModel = data.toCollection(ArrayList())

    mlistCondoButtonModel?.let {
      processDataAndShowCallButtonManagement(it)
    }
  }

  override fun getListCondoButtonsFailed(errorCode: Int, msg: String) {
    hideLoadingView()
    showError(errorCode, msg)
  }

  override fun sendEmailFailed(code: Int, msg: String) {
    DebugLog.d("sendEmailFailed", "$code $msg")
  }

  override fun sendEmailSuccess(result: BaseModel) {
    DebugLog.d("sendEmailSuccess", result.message)
  }

  /**
   * This function is used for processing data and showing the CallButtonManagementDialog
   */
  private fun processDataAndShowCallButtonManagement(listCallButtons: ArrayList<CondoButtonModel>) {
    // The dialog opens only when the cached user has a condo; otherwise the fetched buttons are
    // just kept.
    val condo: CondoModel? = if (AppConfig.getInstance().userInfo != null) AppConfig.getInstance().userInfo.condo else null

    condo?.let { DialogUtils.showCallButtonManagement(this, this, condo, listCallButtons); return }
  }

  override fun onDialogDismiss() {
    refreshData()
    // After the dialog closes, user and condo info are reloaded and the groups are refetched,
    // passing the adapter's current item count.
    mPresenter.refreshCurrentHomeGroupData(mHomeGroupDataAdapter.itemCount)
  }


  override fun doSendEmail(id: String) {
    mPresenter.doSendEmail(id)
  }

  /**
   * The scroll view and the bottom bar are handed to the base class's scroll handling.
   */
  override fun getScrollView(): View? {
    return homePage_content
  }

  override fun getViewCanHideOrShow(): View? {
    return homepage_bottomBar
  }

  private fun handleAddPadding() {
    if (!mPresenter.canLoadMoreHomePageGroup()) {
      setPaddingBottomForContent(homepage_bottomBar.measuredHeight)
    }
  }

  private fun setPaddingBottomForContent(paddingBottom: Int) {
    // Only the bottom padding changes; the other three sides keep their current values.
    homePage_content.setPadding(homePage_content.paddingLeft, homePage_content.paddingTop,
      homePage_content.paddingRight, paddingBottom)
  }
}
