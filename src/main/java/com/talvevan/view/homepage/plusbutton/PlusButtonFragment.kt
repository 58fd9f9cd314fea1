/*
 * Dialog of quick actions opened from the home page plus button. onViewCreated sends taps on the
 * root view, the dismiss icon and six action rows to one listener, then checkItemVisible hides the
 * social rows that HomePageShared reports as off. onClick finds which row was tapped by looking
 * each one up again in the view tree, launches the matching screens through the slide-animation
 * helpers and then usually closes the dialog with dismissAllowingStateLoss. Each social row starts
 * two intents, a SocialActivity listing followed by a posting screen built by newIntent, while
 * feedback and visitor invites pass an ordered map of classes. A tap on anything else, including
 * the background and the dismiss icon, just closes the dialog.
 */
package com.talvevan.view.homepage.plusbutton

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.talvevan.R
import com.talvevan.constant.AppConfig
import com.talvevan.constant.Constants
import com.talvevan.dialogs.BaseDialogCustomColor
import com.talvevan.extensions.startActivitiesWithSlideAnim
import com.talvevan.extensions.startActivityWithSlideAnim
import com.talvevan.view.activity.FeedbackActivity
import com.talvevan.view.activity.MyFeedbackActivity
import com.talvevan.view.activity.PostChatterBoxActivity
import com.talvevan.view.activity.PostFindBuddyActivity
import com.talvevan.view.garagesale.PostNewItemGarageSaleActivity
import com.talvevan.view.homepage.shared.HomePageShared
import com.talvevan.view.payment.PaymentCenterActivity
import com.talvevan.view.social.SocialActivity
import com.talvevan.view.vmsvisitor.HomeTabVisitorAlert
import com.talvevan.view.vmsvisitor.SendInviteActivity
import com.talvevan.view.vmsvisitor.VMSVisitorActivity

import java.util.LinkedHashMap

class PlusButtonFragment : BaseDialogCustomColor(), View.OnClickListener {

    /**
     * Arguments are ignored here, even when newInstance attaches them.
     */
    override fun canGetArguments(arguments: Bundle?) {

    }

    override fun getBackgroundColor(context: Context): Int = ContextCompat.getColor(context, R.color.colorNewHomeBgDialog)

    /**
     * Zero start and end padding goes to the base dialog, as getStartPadding also returns.
     */
    override fun getEndPadding(context: Context): Int {
        return 0
    }

    override fun getResLayoutId(): Int {
        return R.layout.fragment_home_plus_button
    }

    override fun getStartPadding(context: Context): Int {
        return 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap on the root view outside any row falls through to onClick's else branch and closes
        // the dialog.
        view.setOnClickListener(this)

        requireView().findViewById<ImageView>(R.id.homePlusButton_dismiss).setOnClickListener(this)

        // find a buddy, garage sale, chatter box
        requireView().findViewById<LinearLayout>(R.id.homePlusButton_findABuddy).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.homePlusButton_sellItem).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.homePlusButton_postChatterbox).setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id.homePlusButton_makePayment).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.homePlusButton_sendFeedback).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.homePlusButton_inviteGuests).setOnClickListener(this)

        // Visibility changes only which rows can be seen and tapped; the listeners set above stay
        // in place.
        checkItemVisible()
    }

    /**
     * Each flag is read once, and each row is shown or hidden from it. An indicator is visible
     * only when its own row is visible and at least one of the social rows after it in this order
     * is visible. Example: find buddy on, garage sale off and chatter box on keeps the find buddy
     * indicator and hides the sell item row together with its indicator.
     */
    private fun checkItemVisible() {
        val isShowFindBuddy = HomePageShared.isCategoryShowFindBuddy(context)
        val isShowGarageSale = HomePageShared.isCategoryShowGarageSale(context)
        val isShowChatterBox = HomePageShared.isCategoryShowChatterBox(context)

        if(isShowFindBuddy){
            requireView().findViewById<LinearLayout>(R.id.homePlusButton_findABuddy).visibility = View.VISIBLE
            // The indicator is set visible first and then narrowed by the check just below.
            requireView().findViewById<View>(R.id.homePlusButton_indicatorFindBuddy).visibility = View.VISIBLE

            if (isShowGarageSale || isShowChatterBox) {
                requireView().findViewById<View>(R.id.homePlusButton_indicatorFindBuddy).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.homePlusButton_indicatorFindBuddy).visibility = View.GONE
            }
        }else{
            requireView().findViewById<LinearLayout>(R.id.homePlusButton_findABuddy).visibility = View.GONE
            requireView().findViewById<View>(R.id.homePlusButton_indicatorFindBuddy).visibility = View.GONE
        }

        if(isShowGarageSale){
            requireView().findViewById<LinearLayout>(R.id.homePlusButton_sellItem).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.homePlusButton_indicatorSellItem).visibility = View.VISIBLE

            if (isShowChatterBox) {
                requireView().findViewById<View>(R.id.homePlusButton_indicatorSellItem).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.homePlusButton_indicatorSellItem).visibility = View.GONE
            }
        }else{
            requireView().findViewById<LinearLayout>(R.id.homePlusButton_sellItem).visibility = View.GONE
            requireView().findViewById<View>(R.id.homePlusButton_indicatorSellItem).visibility = View.GONE
        }

        // Chatter box comes last of the three, so it has no indicator to manage.
        if(isShowChatterBox){
            requireView().findViewById<LinearLayout>(R.id.homePlusButton_postChatterbox).visibility = View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.homePlusButton_postChatterbox).visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        // Each branch compares v with a view fetched fresh from the tree, and the first match
        // wins; a null or unmatched v reaches else.
        when (v) {
            requireView().findViewById<LinearLayout>(R.id.homePlusButton_findABuddy) -> {
                // context!! throws if the fragment has been detached by the time the tap is
                // handled.
                val startIntent = SocialActivity.startFindABuddyIntent(context!!)
                val postIntent = newIntent(PostFindBuddyActivity::class.java, null)
                // When there is no activity nothing is launched, but the dialog still closes.
                activity?.let { startActivitiesWithSlideAnim(it, startIntent, postIntent) }
                dismissAllowingStateLoss()
            }
            requireView().findViewById<LinearLayout>(R.id.homePlusButton_sellItem) -> {
                val startIntent = SocialActivity.startGarageSaleIntent(context!!)
                val postIntent = newIntent(PostNewItemGarageSaleActivity::class.java, null)
                activity?.let { startActivitiesWithSlideAnim(it, startIntent, postIntent) }
                dismissAllowingStateLoss()
            }
            requireView().findViewById<LinearLayout>(R.id.homePlusButton_postChatterbox) -> {
                val startIntent = SocialActivity.startChatterBoxIntent(context!!)
                val postIntent = newIntent(PostChatterBoxActivity::class.java, null)
                activity?.let { startActivitiesWithSlideAnim(it, startIntent, postIntent) }
                dismissAllowingStateLoss()
            }
            requireView().findViewById<LinearLayout>(R.id.homePlusButton_makePayment) -> {
                val data = Bundle()
                // The selected_tab extra opens the payment centre on the condo tab.
                data.putInt("selected_tab", Constants.PaymentCenter.CONDO_TAB_INDEX)
                activity?.let { startActivityWithSlideAnim(it, PaymentCenterActivity::class.java, data) }
                dismissAllowingStateLoss()
            }
            requireView().findViewById<LinearLayout>(R.id.homePlusButton_sendFeedback) -> {
                // LinkedHashMap keeps insertion order, so MyFeedbackActivity is passed before
                // FeedbackActivity. @JvmSuppressWildcards keeps wildcard types out of the map's
                // Java signature.
                val listOfClassesAndBundle = LinkedHashMap<@JvmSuppressWildcards Class<*>, @JvmSuppressWildcards Bundle?>()
                listOfClassesAndBundle[MyFeedbackActivity::class.java] = null
                listOfClassesAndBundle[FeedbackActivity::class.java] = null
                activity?.let { startActivitiesWithSlideAnim(it, listOfClassesAndBundle) }
                dismissAllowingStateLoss()
            }
            requireView().findViewById<LinearLayout>(R.id.homePlusButton_inviteGuests) -> {
                // With no user info or no condo, the tap does nothing and the dialog stays open.
                val userModel = AppConfig.getInstance().userInfo
                val condo = userModel?.condo
                if (condo != null) {
                    // Only a condo whose vmsSetting reports VMS gets the visitor list and invite
                    // screens, and a null setting counts as no VMS. Otherwise the visitor alert
                    // appears over this dialog without dismissing it, and only when context is a
                    // FragmentActivity.
                    if (condo.vmsSetting?.isHasVms == true) {
                        val listOfClassesAndBundle = LinkedHashMap<@JvmSuppressWildcards Class<*>, @JvmSuppressWildcards Bundle?>()
                        listOfClassesAndBundle[VMSVisitorActivity::class.java] = null
                        listOfClassesAndBundle[SendInviteActivity::class.java] = null
                        activity?.let { startActivitiesWithSlideAnim(it, listOfClassesAndBundle) }
                        dismissAllowingStateLoss()
                    } else {
                        (context as? FragmentActivity)?.let { activity ->
                            HomeTabVisitorAlert.showDialog(activity.supportFragmentManager)
                        }
                    }
                }
            }
            else -> dismissAllowingStateLoss()
        }
    }

    /**
     * Builds an explicit intent for clz with NEW_TASK and CLEAR_TOP and adds extras only for a
     * non-null bundle; every caller here passes null.
     */
    private fun newIntent(clz: Class<*>, bundle: Bundle?): Intent {
        val newIntent = Intent(context, clz)
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (bundle != null) newIntent.putExtras(bundle)
        return newIntent
    }

    companion object {
        /**
         * Arguments are assigned only for non-null data, so a null data leaves them unset.
         */
        fun newInstance(data: Bundle?): PlusButtonFragment {
            return PlusButtonFragment().apply {
                data?.let { arguments = it }
            }
        }
    }
}
