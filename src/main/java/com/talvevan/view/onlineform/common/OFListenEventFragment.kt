/*
 * Base for online-form fragments that react to pushed events. Once the view exists, it creates a
 * TalveVanFirebaseEventsListener and passes each EventModel to onEvent, which subclasses override.
 * The listener is detached and released in onDestroyView, before the parent's own teardown.
 */
package com.talvevan.view.onlineform.common

import android.os.Bundle
import android.view.View

import com.talvevan.events.EventModel
import com.talvevan.events.TalveVanFirebaseEventsListener
import com.talvevan.view.onlineform.BaseOnlineFormsFragment

abstract class OFListenEventFragment<T> : BaseOnlineFormsFragment<T>() {

    private var mFirebaseEventListener: TalveVanFirebaseEventsListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mFirebaseEventListener = TalveVanFirebaseEventsListener(activity)
        mFirebaseEventListener?.setEventListener(object : TalveVanFirebaseEventsListener.OnEventListener {
            override fun onEvent(event: EventModel) {
                // Delivery is moved onto the UI thread so onEvent overrides can touch views; if
                // the fragment has no activity at that moment, the event is dropped.
                activity?.runOnUiThread { this@OFListenEventFragment.onEvent(event) }
            }
        })
    }

    open fun onEvent(event: EventModel) {

    }

    override fun onDestroyView() {
        mFirebaseEventListener?.setEventListener(null)
        mFirebaseEventListener = null

        super.onDestroyView()
    }
}
