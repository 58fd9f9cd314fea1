/*
 * Runs a multi-page online form inside one fragment container. It starts on a WYSIWYGFragment, and
 * each press of the next button asks the current BaseOFFragment for the following page and stacks
 * it on top. Back navigation goes through onBackPressed, which does nothing while the loading bar
 * is visible and lets a BaseOFFragment refuse to leave. Fragments read the category model, request
 * model, edit flag and shared JsonObject through the public getters, and they drive the shared bar
 * through onEnableNext and showHideLoadingBar. The next button's label is set again whenever a
 * fragment is added or the user goes back.
 */
package com.talvevan.view.onlineform.flow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.google.gson.JsonObject
import com.talvevan.R
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.view.customview.smarttextview.textview.StateTextView
import com.talvevan.view.onlineform.common.BaseOFFragment
import com.talvevan.view.onlineform.common.IOnEnableNextListener
import com.talvevan.view.onlineform.common.NotesFragment
import com.talvevan.view.onlineform.common.ReceiptFragment
import com.talvevan.view.onlineform.common.SummaryFragment
import com.talvevan.view.onlineform.common.WYSIWYGFragment
import com.talvevan.view.onlineform.model.OFCategoryModel
import com.talvevan.view.onlineform.model.OFRequestModel
import com.fenrotor.activities.BaseApplication
import com.fenrotor.activities.BaseFragmentActivity

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

class OnlineFormFlowActivity: BaseFragmentActivity(), IOnEnableNextListener {

    /**
     * One JsonObject is created on first access and lives as long as the activity, and fragments
     * fill it through getRequest(). It is not written in onSaveInstanceState, so a recreated
     * activity starts with a new, empty object.
     */
    private val mOFRequest: JsonObject by lazy {
        JsonObject()
    }

    private var mCategoryModel: OFCategoryModel? = null
    private var mRequestModel: OFRequestModel? = null
    /**
     * Defaults to false when neither the intent nor the saved state carries the flag. Read through
     * canEdit(), which updateNextText uses to choose the summary label.
     */
    private var mCanEdit: Boolean = false

    fun getCategoryModel() = mCategoryModel

    fun getRequestModel() = mRequestModel

    fun getRequest() = mOFRequest

    /**
     * nextPage disables the button before adding a page, and addFragment never enables it again.
     * It therefore stays disabled until a fragment calls this with true, or until onBackPressed
     * pops a page.
     */
    override fun onEnableNext(enable: Boolean) {
        findViewById<StateTextView>(R.id.onlineFormsFlow_next).apply {
            isEnabled = enable
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_online_form_flow)

        listenerKeyboard()

        findViewById<StateTextView>(R.id.onlineFormsFlow_next).setOnClickListener {
            nextPage()
        }
        findViewById<FrameLayout>(R.id.onlineFormsFlow_back).setOnClickListener {
            onBackPressed()
        }

        // onSaveInstanceState stores the category model, the request model and the edit flag.
        if (savedInstanceState != null){
            // A saved bundle takes precedence over the intent extras, so the values restored after
            // recreation win over the ones the activity was started with.
            getBundleData(savedInstanceState)
        } else {
            getBundleData(intent.extras)
        }
        // Runs after getBundleData so the title can use the category name. After recreation the
        // container already holds its restored fragment, so no second WYSIWYGFragment is added.
        firstOpen()

        CommonUtils.loadUserAvatar(findViewById<AppCompatImageView>(R.id.onlineFormsFlow_avatar))
        // The loadingBar view must be a RelativeLayout in the layout, otherwise this cast throws.
        CommonUtils.createScreenLoadingTopBar(this, findViewById<View>(R.id.loadingBar) as RelativeLayout)
    }

    private fun listenerKeyboard() {
        // it is true while the keyboard is shown. During that time the next button is GONE, and it
        // becomes VISIBLE again once the keyboard hides. Only a NotesFragment on top is told about
        // the change.
        KeyboardVisibilityEvent.setEventListener(this) {
            if (!it) {
                findViewById<StateTextView>(R.id.onlineFormsFlow_next).visibility = View.VISIBLE
            } else {
                findViewById<StateTextView>(R.id.onlineFormsFlow_next).visibility = View.GONE
            }

            val fragment = getCurrentFragment()
            if (fragment is NotesFragment){
                fragment.onKeyboardShowHide(it)
            }
        }
    }

    /**
     * A null bundle leaves both models null and mCanEdit false. If only a request model arrives,
     * for example when an existing request is opened, the category is taken from its
     * onlineFormCategory.
     */
    private fun getBundleData(bundle: Bundle?) {
        mCategoryModel = bundle?.getParcelable(OnlineFormRequestKey.CATEGORY_MODEL)
        mRequestModel = bundle?.getParcelable(OnlineFormRequestKey.REQUEST_ITEM)
        mCanEdit = bundle?.getBoolean(OnlineFormRequestKey.REQUEST_CAN_EDIT, false) ?: false
        if (mCategoryModel == null){
            mCategoryModel = mRequestModel?.onlineFormCategory
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        // The category, the request model and the edit flag survive recreation.
        mCategoryModel?.let {
            outState?.putParcelable(OnlineFormRequestKey.CATEGORY_MODEL, it)
        }
        mRequestModel?.let {
            outState?.putParcelable(OnlineFormRequestKey.REQUEST_ITEM, it)
        }
        outState?.putBoolean(OnlineFormRequestKey.REQUEST_CAN_EDIT, mCanEdit)
        super.onSaveInstanceState(outState)
    }

    override fun onBackPressed() {
        //Do nothing on loading
        if (findViewById<View>(R.id.loadingBar).visibility == View.VISIBLE){
            return
        }
        val currFragment = getCurrentFragment()
        // A null or non-BaseOFFragment top page always proceeds. updateBackText looks at the page
        // being left, not the one that will show.
        if (currFragment !is BaseOFFragment || currFragment.canBackPress()) {
            updateBackText(currFragment)
            if (currFragment is ReceiptFragment){
                //If current fragment is Receipt fragment
                //  + Close receipt detail activity
                BaseApplication.getInstance().destroyActivityByListClass(
                    null,
                    false,
                    ReceiptDetailActivity::class.java
                )
                // On a ReceiptFragment, back moves forward: any open ReceiptDetailActivity is
                // closed and the receipt's next page is added. If the receipt returns null,
                // nothing is added and the label stays "submit".
                nextPage()
            } else {
                super.onBackPressed()
                // Re-enables the button that nextPage disabled when this page was pushed.
                onEnableNext(true)
            }
        }
    }

    private fun firstOpen() {
        findViewById<AppCompatTextView>(R.id.onlineFormsFlow_title).text = mCategoryModel?.getName()
        if (getCurrentFragment() == null) {
            // The first page is kept off the back stack, so back from it reaches
            // super.onBackPressed with an empty stack and the activity finishes.
            addFragment(WYSIWYGFragment.newInstance(), addToBackStack = false)
        }
    }

    private fun nextPage() {
        // If next() returns null, no page is added and the button stays disabled.
        onEnableNext(false)

        val currentFragment = getCurrentFragment()
        if (currentFragment is BaseOFFragment) {
            val nextFragment = currentFragment.next()
            if (nextFragment != null) {
                addFragment(nextFragment)
            }
        }
    }

    private fun updateNextText(fragment: Fragment) {
        when (fragment) {
            is ReceiptFragment -> {
                findViewById<StateTextView>(R.id.onlineFormsFlow_next).text = "next"
            }
            is SummaryFragment -> {
                // Only an existing request opened without edit rights shows "next", because
                // mRequestModel is set and mCanEdit is false. A new form, where mRequestModel is
                // null, shows "submit".
                val isViewMode = mRequestModel != null && canEdit() == false
                findViewById<StateTextView>(R.id.onlineFormsFlow_next).text = if (isViewMode) "next" else "submit"
            }
            else -> {
                findViewById<StateTextView>(R.id.onlineFormsFlow_next).text = "next"
            }
        }
    }

    private fun updateBackText(fragment: Fragment?) {
        when (fragment) {
            is ReceiptFragment -> {
                findViewById<StateTextView>(R.id.onlineFormsFlow_next).text = "submit"
            }
            else -> {
                findViewById<StateTextView>(R.id.onlineFormsFlow_next).text = "next"
            }
        }
    }

    fun showHideLoadingBar(isShow: Boolean) {
        if (isShow){
            findViewById<View>(R.id.loadingBar).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.loadingBar).visibility = View.GONE
        }
    }

    /**
     * Pages are added, not replaced, so earlier pages remain in the container underneath. The tag
     * defaults to the class's simple name and serves as both the back-stack name and the fragment
     * tag. commitAllowingStateLoss does not throw when called after the state has been saved.
     */
    fun addFragment(fragment: Fragment, addToBackStack: Boolean = true , tag: String? = null) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(tag ?: fragment.javaClass.simpleName)
        }
        fragmentTransaction.add(R.id.onlineFormsFlow_container, fragment, tag ?: fragment.javaClass.simpleName)
        fragmentTransaction.commitAllowingStateLoss()

        updateNextText(fragment)
    }

    /**
     * With a tag, this pops every entry above the one of that name and that entry too. For
     * example, "SummaryFragment" removes the summary page and anything pushed after it. It changes
     * neither the button label nor its enabled state.
     */
    fun popFragment(tag: String? = null) {
        if (tag == null) {
            supportFragmentManager.popBackStack()
        }else{
            supportFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.onlineFormsFlow_container)
    }

    fun canEdit(): Boolean {
        return mCanEdit
    }

    companion object {
        const val PET_REGISTRATION = "PetRegistration"
        const val VEHICLE_REGISTRATION = "VehicleRegistration"
        const val SEASON_PARKING = "SeasonParking"
        const val OVERNIGHT_PARKING = "OvernightParking"
        const val BICYCLE_TAG = "BicycleTag"
        const val ACCESS_CARD = "AccessCard"
        const val BULKY_DELIVERY = "BulkyDelivery"
        const val MOVING_IN_OUT = "MovingInOut"
        const val RESOLUTION_VOTING = "ResolutionVoting"
        const val CUSTOM_RESOLUTION_VOTING = "CustomResolutionVoting"
        const val ELECTION_OF_COUNCIL = "ElectionOfCouncilMembers"
        const val AIR_CON_CHEMICAL_WASHING = "AirconChemicalWashing"
        const val RENOVATION = "Renovation"
        const val COUNCIL_MEMBER = "NoOfCouncilMembers"
        const val AGM_REGISTRATION = "AGMRegistration"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets the application context start the activity. A null model is
         * left out of the extras, so getBundleData reads null for it, and the category then falls
         * back to the request's category.
         */
        fun start(context: Context?, categoryModel: OFCategoryModel? = null, requestModel: OFRequestModel? = null, canEdit: Boolean = false) {
            val intent = Intent(context?.applicationContext, OnlineFormFlowActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            categoryModel?.let {
                intent.putExtra(OnlineFormRequestKey.CATEGORY_MODEL, it)
            }
            requestModel?.let {
                intent.putExtra(OnlineFormRequestKey.REQUEST_ITEM, it)
            }

            intent.putExtra(OnlineFormRequestKey.REQUEST_CAN_EDIT, canEdit)
            context?.startActivity(intent)
        }
    }
}
