/*
 * Watches one Firebase Realtime Database node for the current condo and passes each change to a
 * registered callback. Construction attaches the value listener and observes the activity's
 * lifecycle. Resume re-attaches the listener, and destroy detaches it and drops every reference.
 * Each snapshot that is a map is turned into JSON and parsed by Gson into an EventModel.
 */
package com.talvevan.events

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.support.v4.app.FragmentActivity
import android.widget.Toast
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.talvevan.constant.AppConfig
import java.lang.ref.WeakReference
import org.json.JSONObject

class TalveVanFirebaseEventsListener(context: FragmentActivity?): LifecycleObserver {
   /**
    * Weak, so this object does not keep the activity from being collected, and get() may return
    * null.
    */
   private var mContext : WeakReference<FragmentActivity>? = null
   private var mEventDBRef : DatabaseReference? = null
   private var mListener: OnEventListener? = null
   private val mEventListener = object : ValueEventListener {
      override fun onCancelled(p0: DatabaseError?) {
         if (mContext == null || mContext?.get() == null) { return }
         Toast.makeText(mContext?.get(), p0?.message?: "Internal server", Toast.LENGTH_SHORT).show()
      }
      override fun onDataChange(p0: DataSnapshot?) {
         val json = p0?.value
         // Null (no data at the node) or a scalar value stops here.
         if (json !is HashMap<*, *>) { return }
         val jsonObj = JSONObject(json as Map<*, *>?)
         // The JSON keys must match event, categoryId and createdAt to fill the model.
         val data: EventModel? = Gson().fromJson(jsonObj.toString(), EventModel::class.java)
         data?.let {
            mListener?.onEvent(it)
         }
      }
   }
   /**
    * Snapshots that arrive while this is null are parsed and then dropped.
    */
   fun setEventListener(listener: OnEventListener?) {
      this.mListener = listener
   }

   init {
      if (context == null) {
         throw RuntimeException("Context must be not null")
      }
      mContext = WeakReference(context)
      // If the activity is already resumed, ON_RESUME is replayed here while mEventDBRef is still
      // null, so that call does nothing.
      mContext?.get()?.lifecycle?.addObserver(this)
      // Listens to events/online_forms/<condoId>
      val firebaseRef = FirebaseDatabase.getInstance().reference
      // condoId is read once, so later changes to it are not followed.
      mEventDBRef = firebaseRef.child("events").child("online_forms").child(AppConfig.getInstance().condoId)
      mEventDBRef?.addValueEventListener(mEventListener)
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
   fun onResume() {
      // Removing first keeps a single attachment, and re-adding delivers the node's current value
      // again.
      mEventDBRef?.removeEventListener(mEventListener)
      mEventDBRef?.addValueEventListener(mEventListener)
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
   fun onPause() {
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
   fun onDestroy() {
      mContext?.clear()
      mContext = null
      // Detaching before nulling the reference stops any later snapshot from reaching the
      // callback.
      mEventDBRef?.removeEventListener(mEventListener)
      mEventDBRef = null
      mListener = null
   }

   interface OnEventListener {
      fun onEvent(event: EventModel)
   }
}
