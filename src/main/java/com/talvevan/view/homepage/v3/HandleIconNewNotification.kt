/*
 * Shows or hides one "new" badge view from the same Firebase notification node that the bottom bar
 * reads. The constructor checks both arguments, stores them, observes the activity's lifecycle and
 * subscribes to notification/<userId>. Each data change hides the badge, then shows it when any of
 * the my-condo, chatterbox, garage sale or find-a-buddy flags is true. The lifecycle callbacks
 * re-register the listener on resume and drop the listener, view and activity on destroy.
 */
package com.talvevan.view.homepage.v3

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.support.v4.app.FragmentActivity
import android.view.View
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.talvevan.constant.AppConfig

class HandleIconNewNotification(activityContext: FragmentActivity?, newIconNotification: View?) : LifecycleObserver {

    private var mContext: FragmentActivity? = null
    private var mNotificationDBRef: DatabaseReference? = null
    private var mNewIconNotification: View? = null

    /**
     * Show icon new notification - General
     */
    private val mNotificationEventListener = object : ValueEventListener {

        override fun onCancelled(databaseError: DatabaseError?) {
            databaseError?.toException()?.printStackTrace()
        }

        override fun onDataChange(dataSnapshot: DataSnapshot?) {
            //clear
            mNewIconNotification?.visibility = View.GONE
            // Because the badge is hidden first, a null snapshot or all-false flags leave it gone;
            // for example, only isGarageSaleNew true is enough to show it.
            if (dataSnapshot != null) {
                //Check all highlight
                val isHavePushNewMyCondo = getChildValue(dataSnapshot, "isMyCondoNew")
                val isHavePushNewChatterBox = getChildValue(dataSnapshot, "isChatterboxNew")
                val isHavePushNewGarageSale = getChildValue(dataSnapshot, "isGarageSaleNew")
                val isHavePushNewFindBuddy = getChildValue(dataSnapshot, "isFindABuddyNew")

                // isMyCondoNew is also cleared by the bottom bar's visitor tap, which re-runs this
                // check.
                if (isHavePushNewMyCondo || isHavePushNewChatterBox || isHavePushNewGarageSale || isHavePushNewFindBuddy) {
                    mNewIconNotification?.visibility = View.VISIBLE
                }
            }
        }
    }

    init {
        // Null arguments throw at once, so the later safe calls only matter after onDestroy has
        // cleared the fields.
        if (activityContext == null) {
            throw RuntimeException("Context must be not null")
        }

        if (newIconNotification == null) {
            throw RuntimeException("View must be not null")
        }

        mContext = activityContext
        mNewIconNotification = newIconNotification

        // Observing the activity's lifecycle makes onResume and onDestroy run without callers
        // having to forward events.
        mContext?.lifecycle?.addObserver(this)

        val mRootDBRef: DatabaseReference = FirebaseDatabase.getInstance().reference
        mNotificationDBRef = mRootDBRef.child("notification").child(AppConfig.getInstance().userId)
        mNotificationDBRef?.addValueEventListener(mNotificationEventListener)

    }

    /**
     * Absent and non-Boolean values count as false, the same rule the bottom bar uses.
     */
    private fun getChildValue(dataSnapshot: DataSnapshot, key: String): Boolean {
        return if (dataSnapshot.child(key).exists()) {
            dataSnapshot.child(key).value as? Boolean ?: false
        } else {
            false
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Removing and then adding keeps the listener from init from being registered twice.
        mNotificationDBRef?.removeEventListener(mNotificationEventListener)
        mNotificationDBRef?.addValueEventListener(mNotificationEventListener)
    }

    /**
     * The listener stays attached while paused, so the badge view keeps updating until destroy.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // DO NOTHING
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // The view is cleared before the listener is removed, so a callback that still arrives
        // touches no view.
        mContext = null
        mNewIconNotification = null

        mNotificationDBRef?.removeEventListener(mNotificationEventListener)
        mNotificationDBRef = null
    }
}
