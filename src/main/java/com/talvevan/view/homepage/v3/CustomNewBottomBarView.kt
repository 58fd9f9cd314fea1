/*
 * Horizontal bottom navigation bar that inflates five tab views, routes taps to screens or
 * dialogs, and shows "new" badges from a Firebase notification node. init tags each child with its
 * tab type and subscribes a listener to notification/<userId>, and each data change toggles the
 * selected state of the visitor, chat and feedback icons. Tapping the visitor or chat tab writes
 * false back to the matching flags, which fires the same listener again and clears the badge.
 * Callers pass a Lifecycle to registerLifecycle so the listener is re-registered on resume and
 * removed on destroy, and can call translationY from a scroll callback to slide the bar away and
 * back.
 */
package com.talvevan.view.homepage.v3

import android.animation.Animator
import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.talvevan.R
import com.talvevan.constant.AppConfig
import com.talvevan.extensions.startActivityWithSlideAnim
import com.talvevan.view.activity.MyFeedbackActivity
import com.talvevan.view.activity.MyListingActivity
import com.talvevan.view.customview.smarttextview.textview.StateIconView
import com.talvevan.view.homepage.plusbutton.PlusButtonFragment
import com.talvevan.view.inboxchat.InboxActivity
import com.talvevan.view.vmsvisitor.HomeTabVisitorAlert
import com.talvevan.view.vmsvisitor.VMSVisitorActivity

class CustomNewBottomBarView : LinearLayout, LifecycleObserver {

    //List tabs
    private val mItemTabs = arrayOf(
            TabItemType.ITEM_LISTING,
            TabItemType.ITEM_VISITOR,
            TabItemType.ITEM_PLUS,
            TabItemType.ITEM_CHAT,
            TabItemType.ITEM_FEEDBACK)

    /**
     * True between the start and end of a slide animation; translationY drops new scroll events
     * while it is set, except at scroll position 0.
     */
    private var isAnimationStart = false

    /**
     * Tab ids double as child indexes: mItemTabs lists them in order, so the child at position i
     * gets tag i.
     */
    object TabItemType {
        val ITEM_LISTING = 0
        val ITEM_VISITOR = 1
        val ITEM_PLUS = 2
        val ITEM_CHAT = 3
        val ITEM_FEEDBACK = 4
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.BOTTOM
        View.inflate(context, R.layout.view_custom_new_bottom_bar, this)

        // The inflated layout must not have more children than mItemTabs, or mItemTabs[i] throws;
        // the tag set here is read back as the tab type in mOnItemTabClick.
        if (childCount > 0) {
            for (i in 0..childCount - 1) {
                val itemView = getChildAt(i)
                itemView.tag = mItemTabs[i]
                itemView.setOnClickListener(mOnItemTabClick)
            }
        }

        val mRootDBRef: DatabaseReference = FirebaseDatabase.getInstance().reference
        // The node path is fixed to the user id read at this point, and this registration stays
        // until onResume swaps it or onDestroy removes it.
        mNotificationDBRef = mRootDBRef.child("notification").child(AppConfig.getInstance().userId)
        mNotificationDBRef?.addValueEventListener(mNotificationEventListener)
    }

    /** Interface listener for parent*/
    interface OnTabItemListener {
        /**
         * Listen on bottom bar item click
         */
        fun onTabItemClicked(tabType: Int, tabView: View)
    }

    //OnItemTabClick
    private var mListener: OnTabItemListener? = null

    /**
     * Without this call onResume and onDestroy are never invoked, so the Firebase listener would
     * never be removed.
     */
    fun registerLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    /**
     * Show icon new notification
     */
    private var mNotificationDBRef: DatabaseReference? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Removing before adding keeps a single registration of the same listener, even though
        // init already added it before the first resume.
        mNotificationDBRef?.removeEventListener(mNotificationEventListener)
        mNotificationDBRef?.addValueEventListener(mNotificationEventListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Nulling the reference also makes later updateNewIconFirebase calls write nothing.
        mNotificationDBRef?.removeEventListener(mNotificationEventListener)
        mNotificationDBRef = null
    }

    /**
     * OnEvent click
     */
    private val mOnItemTabClick = object : View.OnClickListener {
        override fun onClick(view: View?) {
            // The tag set in init is an Int, and the toString and toInt round trip recovers it;
            // for example, tag 3 gives ITEM_CHAT.
            val typeTabItem = view?.tag.toString().toInt()
            // The parent listener is told first, and then the bar opens the screen for that tab
            // itself.
            mListener?.onTabItemClicked(typeTabItem, view!!)

            when (typeTabItem) {
                TabItemType.ITEM_LISTING -> {
                    (context as? Activity)?.startActivityWithSlideAnim(MyListingActivity::class.java)
                }
                TabItemType.ITEM_VISITOR -> {
                    //Make sure user are using belongs here
                    val condoModel = AppConfig.getInstance().userInfo?.condo
                    // With no condo on the user info, the tap does nothing beyond the parent
                    // callback.
                    if (condoModel != null) {
                        // Only condos with VMS enabled open the visitor screen and clear both the
                        // visitor and my-condo flags; any other condo gets the HomeTabVisitorAlert
                        // dialog instead.
                        if (condoModel.vmsSetting != null && condoModel.vmsSetting.isHasVms) {
                            (context as? Activity)?.startActivityWithSlideAnim(VMSVisitorActivity::class.java)
                            //Update icon new in past
                            updateNewIconFirebase("isVisitorNew", false)
                            updateNewIconFirebase("isMyCondoNew", false)
                        } else {
                            (context as? FragmentActivity)?.let {
                                HomeTabVisitorAlert.showDialog(it.supportFragmentManager)
                            }
                        }
                    }
                }
                TabItemType.ITEM_PLUS -> {
                    val plusButtonFragment = PlusButtonFragment.newInstance(null)
                    // The plus tab opens a dialog fragment rather than an activity, so it needs a
                    // FragmentActivity host for its fragment manager.
                    plusButtonFragment.show((context as? FragmentActivity)?.supportFragmentManager, null)
                }
                TabItemType.ITEM_CHAT -> {
                    (context as? Activity)?.startActivityWithSlideAnim(InboxActivity::class.java)
                    // Clearing isChatNew in Firebase triggers onDataChange, which then hides the
                    // chat badge.
                    updateNewIconFirebase("isChatNew", false)
                }
                // The feedback tab clears no flag, so its badge stays while isReplyNew or
                // isResolveNew stays true.
                TabItemType.ITEM_FEEDBACK -> {
                    (context as? Activity)?.startActivityWithSlideAnim(MyFeedbackActivity::class.java)
                }
            }
        }
    }


    /**
     * Receives the whole notification node on every change; a null snapshot leaves the icons as
     * they were, and a cancelled listener only prints the error.
     */
    private val mNotificationEventListener = object : ValueEventListener {

        override fun onCancelled(databaseError: DatabaseError?) {
            databaseError?.toException()?.printStackTrace()
        }

        override fun onDataChange(dataSnapshot: DataSnapshot?) {
            if (dataSnapshot != null) {

                showHideIconNew(TabItemType.ITEM_VISITOR, getChildValue(dataSnapshot, "isVisitorNew"))
                showHideIconNew(TabItemType.ITEM_CHAT, getChildValue(dataSnapshot, "isChatNew"))

                val isFeedbackReplyNew = getChildValue(dataSnapshot, "isReplyNew")
                val isFeedbackResolveNew = getChildValue(dataSnapshot, "isResolveNew")

                // The feedback badge merges two flags, so it shows if either a reply or a resolve
                // is new.
                val isNew = isFeedbackReplyNew || isFeedbackResolveNew
                showHideIconNew(TabItemType.ITEM_FEEDBACK, isNew)
            }
        }
    }

    /** Show/Hide icon new
     */
    private fun showHideIconNew(tabType: Int, isShow: Boolean) {
        // Badges are drawn through the selected state of StateIconView; other tab types have no
        // badge and are ignored.
        if (tabType == TabItemType.ITEM_VISITOR) {
            findViewById<StateIconView>(R.id.bottomBar_iconVisitor)?.isSelected = isShow
        } else if (tabType == TabItemType.ITEM_FEEDBACK) {
            findViewById<StateIconView>(R.id.bottomBar_iconFeedback)?.isSelected = isShow
        } else if (tabType == TabItemType.ITEM_CHAT) {
            findViewById<StateIconView>(R.id.bottomBar_iconChat)?.isSelected = isShow
        }
    }

    /**
     * A missing child and a value that is not a Boolean both count as false, so a stored string
     * "true" does not show a badge.
     */
    private fun getChildValue(dataSnapshot: DataSnapshot, key: String): Boolean {
        return if (dataSnapshot.child(key).exists()) {
            dataSnapshot.child(key).value as? Boolean ?: false
        } else {
            false
        }
    }

    /** Update icon new on Firebase*/
    private fun updateNewIconFirebase(key: String, value: Boolean) {
        // Writes asynchronously to one child of the user's notification node, and the outcome is
        // only printed.
        mNotificationDBRef?.child(key)?.setValue(value, object : DatabaseReference.CompletionListener {

            override fun onComplete(databaseError: DatabaseError?, databaseReference: DatabaseReference?) {
                if (databaseError != null) {
                    println("Data could not be saved " + databaseError.message)
                } else {
                    println("Data saved successfully.")
                }
            }

        })
    }

    /**
     * Animation show on bottom bar
     */
    fun translationY(scrollY: Int, oldScrollY: Int) {
        // While an animation runs, further scroll events are dropped unless the view is back at
        // the top, so scroll position 0 always gets through and shows the bar.
        if (isAnimationStart && scrollY != 0) {
            return
        }

        // Scrolling down or staying at the same non-zero position hides the bar by its own height,
        // and anything else shows it. For example, 100 to 150 gives height, 150 to 100 gives 0,
        // and scrollY 0 gives 0.
        val valueY = if (oldScrollY <= scrollY && scrollY != 0) height.toFloat() else 0f
        animate().translationY(valueY)
                .setDuration(200)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator?) {
                    }

                    override fun onAnimationEnd(p0: Animator?) {
                        isAnimationStart = false
                    }

                    override fun onAnimationCancel(p0: Animator?) {
                    }

                    override fun onAnimationStart(p0: Animator?) {
                        isAnimationStart = true
                    }
                })
                .start()
    }

}
