/*
 * Hosts a visitor screen with three fragments: visitors, invites and history. They sit in a pager
 * with swiping turned off, a tab bar and one shared search field. Pressing search or changing tabs
 * reads the search text and posts it through the global EventDispatcher. The event code comes from
 * the tab view's id, so each fragment filters its own data. The tutorial button shows the loading
 * bar and asks the tutorial controller for images. The handler callback attached in onCreate shows
 * them and hides the bar. The listener added in onCreate is removed in onDestroy with the same
 * event code.
 */
package com.talvevan.view.vmsvisitor

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.talvevan.R
import com.talvevan.constant.AppConfig
import com.talvevan.controller.impls.TutorialController
import com.talvevan.controller.inf.ITutorialController
import com.talvevan.entities.models.TutorialModel
import com.talvevan.events.EventCode
import com.talvevan.events.EventDispatcher
import com.talvevan.events.EventListener
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.KeyboardUtils
import com.talvevan.utilitiy.ShowImageUtils
import com.talvevan.view.adapter.ViewPagerAdapter
import com.talvevan.view.customview.VMSTabLayout
import com.talvevan.view.customview.smarttextview.textview.LockableViewPager
import com.talvevan.view.customview.smarttextview.textview.SmartEditText
import com.talvevan.view.customview.smarttextview.textview.SmartTextView
import com.talvevan.view.vmsvisitor.histories.VisitorHistoryTabFragment
import com.fenrotor.activities.BaseFragmentActivity

class VMSVisitorActivity : BaseFragmentActivity(), View.OnClickListener {
    /**
     * Created on first access, which is the addHandler call in onCreate.
     */
    private val mTutorialController: TutorialController by lazy {
        TutorialController(this)
    }
    // Shows the tutorial images once the controller reports a loaded TutorialModel (what == 2)
    private val mHandleResponse = Handler.Callback { msg ->
        if (msg?.what == ITutorialController.GET_LIST_IMAGES_TUTORIAL_SUCCESS) {
            val result = msg.obj
            if (result is TutorialModel) {
                val tutorialModel = result
                val imgUrls = tutorialModel.images
                // An empty image list shows nothing, but the loading bar is still hidden below.
                if (imgUrls.isNotEmpty()) {
                    ShowImageUtils.showImagesNotStrokeCirclePageIndicator(this@VMSVisitorActivity, tutorialModel.getImages())
                }
            }
        }
        // Runs for every message, including failures and other codes, so the bar shown by the
        // tutorial click never stays up.
        showHideLoadingBar(false)
        // Returning false tells the Handler the message was not fully handled, so its own
        // handleMessage still runs afterwards.
        false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vms_visitor)

        val loadingBar = findViewById<View>(R.id.loadingBar) as RelativeLayout
        CommonUtils.createScreenLoadingTopBar(this, loadingBar)

        // Handler(callback) binds to the looper of the calling thread, and onCreate runs on the
        // main thread, so the callback can touch views.
        mTutorialController.addHandler(Handler(mHandleResponse))

        initSearch()
        initTabs()
        CommonUtils.loadUserAvatar(findViewById(R.id.visitor_avatar))
        initListener()

        // The IntArray is spread into the vararg of event codes. The listener stays registered
        // until onDestroy.
        EventDispatcher.getInstance().addListener(mEventListener, *intArrayOf(EventCode.VMS_UPDATE_HEADER_SEARCH_TEXT))
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.visitor_tutorial).setOnClickListener(this)
        findViewById<SmartTextView>(R.id.visitor_sendInvite).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.visitor_callSecurity).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.visitor_callManagement).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.visitor_back).setOnClickListener(this)
    }

    private fun openSendInvite() {
        val intent = Intent(applicationContext, SendInviteActivity::class.java)
        startActivity(intent)
    }

    private fun initSearch() {
        val inputSearch = findViewById<SmartEditText>(R.id.visitor_inputSearch)
        inputSearch.setOnEditorActionListener(TextView.OnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                val mTabLayout = findViewById<VMSTabLayout>(R.id.visitor_tabLayout)
                val mViewPager = findViewById<LockableViewPager>(R.id.visitor_viewPager)
                // Relies on the tab bar's children being in the same order as the pager pages. For
                // example, page 1 takes the second child, and if its id is visitor_tabInvited,
                // sendEvent posts VMS_TAB_INVITED_REFRESH.
                val currentTab = mTabLayout.getChildAt(mViewPager.currentItem)
                sendEvent(currentTab)
                KeyboardUtils.forceCloseKeyboard(currentFocus)
                // Returning true consumes the search action so the keyboard does not also apply
                // its default handling.
                true
            } else {
                false
            }
        })
    }

    private fun initTabs() {
        val adapter = ViewPagerAdapter(supportFragmentManager).apply {
            addItem(VisitorsFragment.newInstance())
            addItem(VisitorInvitesFragment.newInstance())
            addItem(VisitorHistoryTabFragment.newInstance())
        }
        findViewById<LockableViewPager>(R.id.visitor_viewPager).setLockableSwipe(false)
        // A limit of 3 covers both other pages, so all three fragments stay alive and can receive
        // refresh events posted for any tab.
        findViewById<LockableViewPager>(R.id.visitor_viewPager).offscreenPageLimit = 3
        findViewById<LockableViewPager>(R.id.visitor_viewPager).adapter = adapter
        findViewById<VMSTabLayout>(R.id.visitor_tabLayout).apply {
            setupViewPager(this@VMSVisitorActivity.findViewById(R.id.visitor_viewPager))
            setOnVMSTabListener(object : VMSTabLayout.OnVMSTabClickListener {
                override fun onVMSTabSelected(item: View, position: Int) {
                    // The text is cleared before sendEvent, so switching tabs always posts an
                    // empty keyword string and resets the newly selected tab's filter.
                    this@VMSVisitorActivity.findViewById<SmartEditText>(R.id.visitor_inputSearch).setText("")
                    showHideInvite(position)
                    sendEvent(item)
                }

                override fun onVMSTabReSelected(item: View, position: Int) {

                }
            })
        }
    }

    // Posts the current search keywords to the fragment of the given tab
    private fun sendEvent(view: View) {
        val inputSearch = findViewById<SmartEditText>(R.id.visitor_inputSearch)
        var keywords = inputSearch.text.toString()
        // A view id that matches none of the three tabs posts nothing.
        when (view.id) {
            R.id.visitor_tabVisitors -> EventDispatcher.getInstance().post(EventCode.VMS_TAB_VISITOR_REFRESH, keywords)
            R.id.visitor_tabInvited -> EventDispatcher.getInstance().post(EventCode.VMS_TAB_INVITED_REFRESH, keywords)
            R.id.visitor_tabHistory -> EventDispatcher.getInstance().post(EventCode.VMS_TAB_HISTORY_REFRESH_SEARCH, keywords)
        }
    }

    private fun showHideInvite(index: Int) {
        if (index == 0) {
            findViewById<SmartEditText>(R.id.visitor_inputSearch).hint = "search visitors"
        } else if (index == 1) {
            findViewById<SmartEditText>(R.id.visitor_inputSearch).hint = "search invites"
        } else if (index == 2) {
            findViewById<SmartEditText>(R.id.visitor_inputSearch).hint = "search history"
        }
        // The avatar shows on the visitors and history tabs and the send-invite button only on the
        // invites tab. An index outside 0..2 keeps the old hint and hides both.
        findViewById<AppCompatImageView>(R.id.visitor_avatar).visibility = if (index == 0 || index == 2) View.VISIBLE else View.GONE
        findViewById<SmartTextView>(R.id.visitor_sendInvite).visibility = if (index == 1) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View?) {
        when {
            // Each branch looks the view up again and compares references, which match the same
            // instances registered in initListener.
            v == findViewById<ImageView>(R.id.visitor_tutorial) -> {
                showHideLoadingBar(true)
                mTutorialController.handleMessage(ITutorialController.GET_LIST_IMAGES_TUTORIAL, "9")
            }

            v == findViewById<SmartTextView>(R.id.visitor_sendInvite) -> openSendInvite()

            // The phone number is read from AppConfig at click time, so it reflects the current
            // user info.
            v == findViewById<LinearLayout>(R.id.visitor_callSecurity) -> CommonUtils.doCallPhone(this, AppConfig.getInstance().userInfo.condo.securityPhoneNumber)

            v == findViewById<LinearLayout>(R.id.visitor_callManagement) -> CommonUtils.doCallPhone(this, AppConfig.getInstance().userInfo.condo.managementPhone)

            v == findViewById<FrameLayout>(R.id.visitor_back) -> onBackPressed()
        }
    }

    fun showHideLoadingBar(isShow: Boolean) {
        if (isShow) {
            findViewById<View>(R.id.loadingBar).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.loadingBar).visibility = View.GONE
        }
    }

    // Clears the search text on event 25
    private val mEventListener = object : EventListener {
        override fun onEvent(code: Int, data: Array<out Any>?) {
            when (code) {
                EventCode.VMS_UPDATE_HEADER_SEARCH_TEXT -> {
                    findViewById<SmartEditText>(R.id.visitor_inputSearch).setText("")
                }
            }
        }
    }

    /**
     * Removed with the same code used in onCreate, before super, so no events reach the destroyed
     * activity.
     */
    override fun onDestroy() {
        EventDispatcher.getInstance().removeListener(mEventListener, *intArrayOf(EventCode.VMS_UPDATE_HEADER_SEARCH_TEXT))
        super.onDestroy()
    }
}
