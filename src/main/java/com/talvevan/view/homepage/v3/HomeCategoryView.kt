/*
 * Builds the home page category grid and keeps it in step with per-condo feature switches stored
 * under switches/<condoId> in the Firebase Realtime Database. The constructor registers the object
 * as a lifecycle observer, attaches a value listener and sets up a four-column grid backed by the
 * adapter. Each data change reads four boolean flags, passes them to the callback, saves them
 * through HomePageShared and rebuilds the adapter's items. A tap on an item opens the screen for
 * its type. The listener is re-attached on resume, and on destroy it is detached and the context
 * is dropped.
 */
package com.talvevan.view.homepage.v3

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.talvevan.R
import com.talvevan.constant.AppConfig
import com.talvevan.constant.Constants
import com.talvevan.extensions.startActivityWithSlideAnim
import com.talvevan.view.customview.GridSpacingItemDecorationHome
import com.talvevan.view.customview.smarttextview.spinner.OnItemClickListener
import com.talvevan.view.homepage.models.CategoryModel
import com.talvevan.view.homepage.shared.HomePageShared
import com.talvevan.view.noticeboard.NoticeBoardActivity
import com.talvevan.view.onlineform.HomeOnlineFormActivity
import com.talvevan.view.payment.PaymentCenterActivity
import com.talvevan.view.properties.PropertyActivity
import com.talvevan.view.social.SocialActivity
import com.talvevan.view.unitbooking.UnitBookingActivity
import com.talvevan.view.usefulcontact.main.MainUsefulContactActivity

class HomeCategoryView(activityContext: FragmentActivity?,
                       recyclerView: RecyclerView,
                       onCategoryItemChange: OnCategoryItemChange?) : LifecycleObserver {
    private var mOnCategoryItemChange: OnCategoryItemChange? = null
    private var mContext: FragmentActivity? = null
    private var mDBRef: DatabaseReference? = null
    /**
     * Created on first access, which happens in init when the adapter is attached to the
     * RecyclerView.
     */
    private val mCategoryAdapter by lazy { NewCategoryAdapter() }

    interface OnCategoryItemChange {
        fun onItemChanged(isShowChatterBox: Boolean, isShowFindBuddy: Boolean, isShowGarageSale: Boolean, isShowProperty: Boolean)
    }

    /**
     * Listens on the switches node. A cancelled read prints the stack trace and shows the error
     * message as a short toast, and the grid keeps whatever items it already had.
     */
    private val mEventListener = object : ValueEventListener {
        override fun onCancelled(p0: DatabaseError?) {
            p0?.toException()?.printStackTrace()
            Toast.makeText(mContext?.applicationContext, p0?.message, Toast.LENGTH_SHORT).show()
        }

        // A null snapshot leaves the grid unchanged. Otherwise the callback hears the new flags
        // before the list is rebuilt, so it runs while the adapter still holds the old items.
        override fun onDataChange(data: DataSnapshot?) {
            if (data != null) {
                val isShowChatterBox = getChildValue(data, "chatterBox")
                val isShowFindBuddy = getChildValue(data, "findABuddy")
                val isShowGarageSale = getChildValue(data, "garageSale")
                val isShowProperty = getChildValue(data, "property")

                mOnCategoryItemChange?.onItemChanged(isShowChatterBox, isShowFindBuddy, isShowGarageSale, isShowProperty)
                initData(isShowChatterBox, isShowFindBuddy, isShowGarageSale, isShowProperty)
            }
        }

    }

    /**
     * Picks the target screen from the tapped item's type. A null item or type matches no branch
     * and does nothing. Every branch is gated on mContext, so taps after onDestroy do nothing.
     */
    private val mOnItemClickListener = object : OnItemClickListener<CategoryModel> {
        override fun onItemClick(item: CategoryModel?, pos: Int, view: View) {
            val type = item?.type
            when (type){
                CategoryModel.Type.FACILITY -> {
                    mContext?.startActivityWithSlideAnim(UnitBookingActivity::class.java)
                }

                CategoryModel.Type.NOTICE_BOARD -> {
                    mContext?.let {
                        // Notice board and document both open NoticeBoardActivity. The tab it
                        // shows comes from this shared AppConfig value, so the value must be set
                        // before the launch.
                        AppConfig.getInstance().noticeBoardSelectedTab = Constants.NoticeBoard.ANNOUNCEMENT_INDEX_TAB
                        it.startActivityWithSlideAnim(NoticeBoardActivity::class.java)
                    }
                }

                CategoryModel.Type.FORMS -> {
                    mContext?.startActivityWithSlideAnim(HomeOnlineFormActivity::class.java)
                }

                CategoryModel.Type.PAYMENT -> {
                    mContext?.startActivityWithSlideAnim(PaymentCenterActivity::class.java)
                }

                CategoryModel.Type.PROPERTY -> {
                    mContext?.startActivityWithSlideAnim(PropertyActivity::class.java)
                }

                CategoryModel.Type.DOCUMENT -> {
                    mContext?.let {
                        AppConfig.getInstance().noticeBoardSelectedTab = Constants.NoticeBoard.DOCUMENT_INDEX_TAB
                        it.startActivityWithSlideAnim(NoticeBoardActivity::class.java)
                    }
                }

                CategoryModel.Type.NEIGHBOURS -> {
                    // Launches with the constructor's activityContext, and mContext only gates the
                    // call. Init already rejects a null activityContext.
                    mContext?.let { SocialActivity.startChatterBox(activityContext ?: throw NullPointerException()) }
                }

                CategoryModel.Type.CONTACTS -> {
                    mContext?.startActivityWithSlideAnim(MainUsefulContactActivity::class.java)
                }
            }
        }
    }

    /**
     * A null activity fails here, before any observer or database listener is registered.
     */
    init {
        if (activityContext == null) {
            throw RuntimeException("Context must be not null")
        }
        this.mContext = activityContext
        mOnCategoryItemChange = onCategoryItemChange
        mContext!!.lifecycle.addObserver(this)

        // Init DB
        mDBRef = FirebaseDatabase.getInstance().reference.child("switches")
                .child(AppConfig.getInstance().condoId)
        // The listener is attached here and again in onResume, which removes it first so only one
        // registration stays active.
        mDBRef!!.addValueEventListener(mEventListener)

        // Init category view
        val columnCount = 4
        // Four columns. Items are placed in the order initData adds them, so an item hidden by a
        // switch shifts every later item one cell earlier.
        recyclerView.layoutManager = GridLayoutManager(activityContext.applicationContext, columnCount)

        // The fallback of 10 px only applies if the context or its resources are null.
        val spacing = mContext?.resources?.getDimensionPixelOffset(R.dimen.margin_default) ?: 10
        val includeEdge = false
        recyclerView.addItemDecoration(GridSpacingItemDecorationHome(columnCount, spacing, 0, includeEdge))
        recyclerView.adapter = mCategoryAdapter
        mCategoryAdapter.setOnItemClickListener(mOnItemClickListener)
    }


    /**
     * Returns true only when the child exists and holds a Boolean true. A missing key, a null
     * value or a non-Boolean value such as the string "true" all give false.
     */
    private fun getChildValue(dataSnapshot: DataSnapshot, key: String): Boolean {
        return if (dataSnapshot.child(key).exists()) {
            dataSnapshot.child(key).value as? Boolean ?: false
        } else {
            false
        }
    }

    /**
     * Persists the flags, then rebuilds the list from scratch by clearing it and adding items in a
     * fixed order. For example, with property false, chatterBox false, findABuddy true and
     * garageSale false, the grid shows facility, notice board, forms, payment, document,
     * neighbours and contacts, which is seven items.
     */
    private fun initData(isShowChatterBox: Boolean, isShowFindBuddy: Boolean, isShowGarageSale: Boolean, isShowProperty: Boolean) {
        HomePageShared.putCategoryChatterBox(mContext, isShowChatterBox)
        HomePageShared.putCategoryFindBuddy(mContext, isShowFindBuddy)
        HomePageShared.putCategoryGarageSale(mContext, isShowGarageSale)
        HomePageShared.putCategoryProperty(mContext, isShowProperty)
        mCategoryAdapter.clear()

        mCategoryAdapter.add(CategoryModel(CategoryModel.Type.FACILITY,
                mContext?.getString(R.string.home_menu_book_a_facility),
                R.mipmap.home_book_a_facility))

        mCategoryAdapter.add(CategoryModel(CategoryModel.Type.NOTICE_BOARD,
                mContext?.getString(R.string.home_menu_notice_board),
                R.mipmap.home_notice_board))

        mCategoryAdapter.add(CategoryModel(CategoryModel.Type.FORMS,
                mContext?.getString(R.string.home_menu_online_forms),
                R.drawable.ic_home_menu_online_forms))

        mCategoryAdapter.add(CategoryModel(CategoryModel.Type.PAYMENT,
                mContext?.getString(R.string.home_menu_payment),
                R.mipmap.home_payment))

        if (isShowProperty) {
            mCategoryAdapter.add(CategoryModel(CategoryModel.Type.PROPERTY,
                    mContext?.getString(R.string.home_menu_property),
                    R.mipmap.home_property))
        }

        mCategoryAdapter.add(CategoryModel(CategoryModel.Type.DOCUMENT,
                mContext?.getString(R.string.home_menu_document),
                R.mipmap.icon_documents))

        // Neighbours appears if any one of the three social switches is on.
        if ((isShowChatterBox) || isShowFindBuddy || isShowGarageSale) {
            mCategoryAdapter.add(CategoryModel(CategoryModel.Type.NEIGHBOURS,
                    mContext?.getString(R.string.home_menu_neighbours),
                    R.drawable.ic_home_menu_social))
        }

        mCategoryAdapter.add(CategoryModel(CategoryModel.Type.CONTACTS,
                mContext?.getString(R.string.home_menu_contacts),
                R.drawable.ic_home_menu_contacts))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Removing before adding keeps a single registration even though init already attached the
        // listener. Firebase delivers the current value on each new registration, so the grid is
        // rebuilt on every resume.
        mDBRef?.removeEventListener(mEventListener)
        mDBRef?.addValueEventListener(mEventListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Once the context is null, clicks and cancel toasts have no context, and detaching the
        // listener stops further rebuilds. Calls after this point do nothing.
        mContext = null
        mDBRef?.removeEventListener(mEventListener)
        mDBRef = null
    }
}
