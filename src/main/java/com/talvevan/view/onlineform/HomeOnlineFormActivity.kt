/*
 * Hosts the online-form screen: a view pager of four fragments (apply, sent, approved, not
 * approved) bound to a custom tab layout, plus a back button and a tutorial button. onCreate
 * attaches the tutorial Handler, builds the pager before handing it to the tabs, and subscribes to
 * two dispatcher events that click tabs from elsewhere. Selecting a tab posts the refresh event
 * that matches the tab's view id. The first tab shown is chosen from the stored "isTabSentRequest"
 * and "isRejected" flags and the launch extras. A tutorial request answers through handleMessage,
 * which hides the loading bar again.
 */
package com.talvevan.view.onlineform

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.talvevan.R
import com.talvevan.constant.Constants
import com.talvevan.controller.impls.TutorialController
import com.talvevan.controller.inf.ITutorialController
import com.talvevan.entities.models.TutorialModel
import com.talvevan.events.EventCode
import com.talvevan.events.EventDispatcher
import com.talvevan.events.EventListener
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.TalveVanPreference
import com.talvevan.utilitiy.ShowImageUtils
import com.talvevan.view.adapter.ViewPagerAdapter
import com.talvevan.view.customview.VMSTabLayout
import com.talvevan.view.onlineform.apply.OnlineFormApplyFragment
import com.talvevan.view.onlineform.approved.OnlineFormApprovedFragment
import com.talvevan.view.onlineform.notapproved.OnlineFormNotApprovedFragment
import com.talvevan.view.onlineform.sent.OnlineFormSentFragment
import com.fenrotor.activities.BaseFragmentActivity

class HomeOnlineFormActivity : BaseFragmentActivity(), View.OnClickListener, Handler.Callback {

    /**
     * Created on first use; onCreate touches it first, so the Handler is attached before any click
     * can send a request.
     */
    private val mTutorialController: TutorialController by lazy { TutorialController(this) }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context launch this screen; a null context
         * builds the intent but starts nothing, and a null bundle adds no extras.
         */
        fun start(context: Context?, bundle: Bundle? = null) {
            val starter = Intent(context, HomeOnlineFormActivity::class.java)
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (bundle != null) {
                starter.putExtras(bundle)
            }
            context?.startActivity(starter)
        }

        const val OF_STATUS_NEW = "New"
        const val OF_STATUS_APPROVED = "Approved"
        const val OF_STATUS_REJECTED = "Rejected"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any tutorial request, so replies come back to handleMessage on this
        // activity.
        mTutorialController?.addHandler(Handler(this))
        setContentView(R.layout.activity_home_online_form)

        CommonUtils.loadUserAvatar(findViewById(R.id.onlineForms_avatar))

        CommonUtils.createScreenLoadingTopBar(this, findViewById<View>(R.id.loadingBar) as RelativeLayout)
        findViewById<ImageView>(R.id.onlineForms_tutorial).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.onlineForms_back).setOnClickListener(this)
        // Paired with removeListener in onDestroy, which lists the same two codes.
        EventDispatcher.getInstance().addListener(mEventTabs, EventCode.ONLINE_FORM_TAB_SENT_SELECTED, EventCode.ONLINE_FORM_TAB_APPROVED_SELECTED)
        // The pager gets its adapter first, because initTabLayout hands that pager to the tab
        // layout.
        initViewpager()
        initTabLayout()
    }

    // Event 18 switches to the second tab, event 26 to the third
    private val mEventTabs: EventListener = object : EventListener {
        // Switches tabs by clicking a child view of the tab layout; the safe call skips a child
        // that is not there.
        override fun onEvent(type: Int, data: Array<Any?>?) {
            when (type) {
                EventCode.ONLINE_FORM_TAB_SENT_SELECTED -> {
                    findViewById<VMSTabLayout>(R.id.onlineForms_tabLayout).getChildAt(1)?.performClick()
                }
                EventCode.ONLINE_FORM_TAB_APPROVED_SELECTED -> {
                    findViewById<VMSTabLayout>(R.id.onlineForms_tabLayout).getChildAt(2)?.performClick()
                }
            }
        }
    }

    private fun initTabLayout() {
        findViewById<VMSTabLayout>(R.id.onlineForms_tabLayout).setupViewPager(findViewById(R.id.onlineForms_viewPager))
        // Posted so the choice runs after the current pass, once the tabs exist. A stored
        // "isTabSentRequest" of true clicks child 1. Otherwise, only when the intent has extras, a
        // non-empty "itemId" together with a stored "isRejected" of true clicks child 3, and any
        // other case clicks child 2. With no extras, no tab is clicked here.
        findViewById<VMSTabLayout>(R.id.onlineForms_tabLayout).post {
            val isReopen =
                TalveVanPreference.getBoolean(applicationContext,
                    "isTabSentRequest")
            if (!isReopen) {
                if (intent?.extras != null) {
                    val formId = intent?.getStringExtra("itemId")
                    val isRejected = TalveVanPreference.getBoolean(applicationContext, "isRejected")
                    if (!formId.isNullOrEmpty() && isRejected) {
                        findViewById<VMSTabLayout>(R.id.onlineForms_tabLayout).getChildAt(3)
                            .performClick()
                    } else {
                        findViewById<VMSTabLayout>(R.id.onlineForms_tabLayout).getChildAt(2)
                            .performClick()
                    }
                }
            } else {
                findViewById<VMSTabLayout>(R.id.onlineForms_tabLayout).getChildAt(1).performClick()
            }
        }
        findViewById<VMSTabLayout>(R.id.onlineForms_tabLayout).setOnVMSTabListener(object :
            VMSTabLayout.OnVMSTabClickListener {
            // Each selection posts the refresh event for the tapped tab's view id; reselecting the
            // current tab does nothing.
            override fun onVMSTabSelected(item: View, position: Int) {
                sendEvent(item)
            }

            override fun onVMSTabReSelected(item: View, position: Int) {

            }
        })
    }

    private fun initViewpager() {
        // Insertion order fixes the page positions 0 to 3: apply, sent, approved, not approved.
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addItem(OnlineFormApplyFragment.newInstance())
        adapter.addItem(OnlineFormSentFragment.newInstance())
        adapter.addItem(OnlineFormApprovedFragment.newInstance())
        adapter.addItem(OnlineFormNotApprovedFragment.newInstance())
        // Pages within this many positions of the current one are kept alive rather than rebuilt.
        findViewById<ViewPager>(R.id.onlineForms_viewPager).offscreenPageLimit = Constants.ViewPagerSetting.SCREEN_OFF_LIMIT
        findViewById<ViewPager>(R.id.onlineForms_viewPager).adapter = adapter
    }

    private fun sendEvent(vmsView: View) {
        // Any id other than the four tab ids posts nothing.
        when (vmsView.id) {
            R.id.onlineForms_tabApply -> {
                EventDispatcher.getInstance().post(EventCode.ONLINE_FORM_TAB_APPLY_REFRESH)
            }
            R.id.onlineForms_tabSent -> {
                EventDispatcher.getInstance().post(EventCode.ONLINE_FORM_TAB_SENT_REFRESH)
            }
            R.id.onlineForms_tabApproved -> {
                EventDispatcher.getInstance().post(EventCode.ONLINE_FORM_TAB_APPROVED_REFRESH)
            }
            R.id.onlineForms_tabNotApproved -> {
                EventDispatcher.getInstance().post(EventCode.ONLINE_FORM_TAB_NOT_APPROVED_REFRESH)
            }
        }
    }

    override fun onClick(v: View?) {
        // Matches by identity against the views, which are looked up again on each click.
        when (v) {
            findViewById<RelativeLayout>(R.id.onlineForms_back) -> {
                onBackPressed()
            }
            findViewById<ImageView>(R.id.onlineForms_tutorial) -> {
                showHideLoadingBar(true)
                // Shows the loading bar first; handleMessage hides it whatever message arrives.
                mTutorialController?.handleMessage(ITutorialController.GET_LIST_IMAGES_TUTORIAL, "8")
            }
        }
    }

    /**
     * Only a success reply whose obj is a TutorialModel with at least one image opens the image
     * viewer. The bar is hidden for every message, and the method returns false in all cases.
     */
    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            ITutorialController.GET_LIST_IMAGES_TUTORIAL_SUCCESS -> {
                val data = msg?.obj
                if (data != null && data is TutorialModel) {
                    if (data.images.isNotEmpty()) {
                        ShowImageUtils.showImagesNotStrokeCirclePageIndicator(this, data.getImages())
                    }
                }
            }
        }
        showHideLoadingBar(false)
        return false
    }

    fun showHideLoadingBar(isShow: Boolean) {
        if (isShow) {
            val loadingView = findViewById<View>(R.id.loadingBar)
            loadingView.visibility = View.VISIBLE
        } else {
            val loadingView = findViewById<View>(R.id.loadingBar)
            loadingView.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears the flag whenever the screen is left, so the next initTabLayout opens child 1
        // only if something sets the flag to true again.
        TalveVanPreference.putBoolean(applicationContext, "isTabSentRequest", false)
    }

    override fun onDestroy() {
        EventDispatcher.getInstance().removeListener(mEventTabs, EventCode.ONLINE_FORM_TAB_SENT_SELECTED, EventCode.ONLINE_FORM_TAB_APPROVED_SELECTED)
        super.onDestroy()
    }
}
