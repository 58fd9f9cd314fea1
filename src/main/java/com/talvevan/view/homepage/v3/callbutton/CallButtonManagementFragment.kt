/*
 * Shows a dialog with a three-column grid of condo call buttons plus fixed email-management,
 * call-management and call-security buttons, each asking for yes/no confirmation before acting.
 * newInstance fills the adapter and stores the activity and condo in file-level variables shared
 * by every instance. A grid tap saves the item's number in phoneNumber, and a fixed-button tap
 * saves its type in clickedButtonType. Either tap then opens a popup whose yes listener later
 * reads that saved value, so the value must be set before the popup is shown. Closing notifies the
 * host activity when it can handle the dismissal.
 */
package com.talvevan.view.homepage.v3.callbutton

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import com.talvevan.R
import com.talvevan.constant.Constants
import com.talvevan.dialogs.BaseDialogCustomColor
import com.talvevan.dialogs.NewDialogFragment
import com.talvevan.dialogs.OnButtonClickListener
import com.talvevan.entities.models.CondoModel
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.view.customview.GridSpacingItemDecorationCustomCalendarBooking
import com.talvevan.view.customview.smarttextview.spinner.OnItemClickListener
import com.talvevan.view.homepage.v3.ICanHandleDialogListener
import com.talvevan.view.homepage.v3.callbutton.adapters.CondoButtonAdapter
import com.talvevan.view.homepage.v3.callbutton.models.CondoButtonModel
import kotlinx.android.synthetic.main.fragment_call_button_management.*
import java.util.ArrayList

class CallButtonManagementFragment() : BaseDialogCustomColor() {
    companion object {
        /**
         * Activity and condo go to top-level variables, not to this fragment's arguments, so
         * creating another instance replaces them for all instances.
         */
        fun newInstance(activity: Activity, condoModel: CondoModel, listCondoButtonModel: ArrayList<CondoButtonModel>): CallButtonManagementFragment {
            val frg = CallButtonManagementFragment()
            mActivity = activity
            mCondoModel = condoModel
            frg.mAdapter.addAll(listCondoButtonModel)
            return frg
        }
    }


    private var mFragmentManager: FragmentManager? = null
    private var mAdapter: CondoButtonAdapter = CondoButtonAdapter()
    private var phoneNumber: String = ""
    /**
     * Dials whatever phoneNumber holds when yes is pressed, which is the number of the last tapped
     * grid item.
     */
    private var callPhoneListener: OnButtonClickListener = object : OnButtonClickListener {
        override fun onButtonClick() {
            CommonUtils.doCallPhoneDirectly(mActivity, phoneNumber)
        }
    }

    /**
     * Yes on a fixed-button popup defers to handleButtonClicked, which decides the action from
     * clickedButtonType.
     */
    private var listenerDefault: OnButtonClickListener = object : OnButtonClickListener {
        override fun onButtonClick() {
            handleButtonClicked()
        }
    }

    /**
     * Nothing is read from arguments; all inputs arrive through newInstance.
     */
    override fun canGetArguments(arguments: Bundle?) {

    }

    override fun getResLayoutId(): Int {
        return R.layout.fragment_call_button_management
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity's fragment manager shows the confirmation popups; the !! throws if the
        // fragment has no activity.
        mFragmentManager = getActivity()!!.supportFragmentManager
        initViews()
        initListener()

    }

    private fun initViews() {
        var spacingInPixels = resources.getDimensionPixelSize(R.dimen.margin_default)
        // Three columns, matching the column count given to the spacing decoration.
        rvListCondoButton.layoutManager = GridLayoutManager(context, 3)
        rvListCondoButton.addItemDecoration(GridSpacingItemDecorationCustomCalendarBooking(3, 0, spacingInPixels, false))
        rvListCondoButton.adapter = mAdapter

    }

    private fun initListener() {
        mAdapter.setOnItemClickListener(object : OnItemClickListener<CondoButtonModel> {
            override fun onItemClick(item: CondoButtonModel?, pos: Int, view: View) {
                // A null item opens no popup and leaves phoneNumber unchanged.
                if (item != null) {
                    phoneNumber = item.phoneNumber
                    showPopup(item.confirmContent, mFragmentManager!!, callPhoneListener)
                }
            }
        })

        cvEmailManagement.setOnClickListener {
            clickedButtonType = Constants.CallButtonType.EMAIL_MANAGEMENT
            showPopup(getString(R.string.emmail_the_management_message), mFragmentManager!!, listenerDefault)
        }
        cvCallManagement.setOnClickListener {
            clickedButtonType = Constants.CallButtonType.CALL_MANAGEMENT
            showPopup(getString(R.string.call_the_management_message), mFragmentManager!!, listenerDefault)
        }
        cvCallSecurity.setOnClickListener {
            clickedButtonType = Constants.CallButtonType.CALL_SECURITY
            showPopup(getString(R.string.call_the_security_message), mFragmentManager!!, listenerDefault)
        }
        // The host is told only if it implements ICanHandleDialogListener;
        // dismissAllowingStateLoss lets the close go through even after state has been saved.
        cvCloseButton.setOnClickListener {
            val listener = activity as? ICanHandleDialogListener
            listener?.onDialogDismiss()
            this.dismissAllowingStateLoss()
        }
    }


    /**
     * The No button gets no listener, so it only closes the popup, while Yes runs the given
     * listener; dialog.context requires this dialog to exist already.
     */
    private fun showPopup(content: String, mFragmentManager: FragmentManager, listener: OnButtonClickListener) {
        NewDialogFragment.Builder()
                .setMessage(content)
                .setTextAlignmentCenter(true)
                .setLeftButtonText(getString(R.string.no))
                .setRightButtonText(getString(R.string.yes))
                .setDimBackground(ContextCompat.getColor(dialog.context, R.color.colorNewHomeBgDialog))
                .setRightButtonClickListener(listener)
                .create()
                .show(mFragmentManager, null)
    }

    override fun getBackgroundColor(context: Context): Int {
        return ContextCompat.getColor(context, R.color.colorNewHomeBgDialog)
    }

    /**
     * Acts on the type stored by the last fixed-button tap; with the initial -1, any other value,
     * or no condo set, nothing happens.
     */
    private fun handleButtonClicked() {
        when (clickedButtonType) {
            Constants.CallButtonType.EMAIL_MANAGEMENT -> {
                if (mCondoModel != null) {
                    CommonUtils.sendEmail(mActivity, mCondoModel!!.generalEmail)
                }
            }

            Constants.CallButtonType.CALL_MANAGEMENT -> {
                if (mCondoModel != null) {
                    CommonUtils.doCallPhoneDirectly(mActivity, getManagementPhone(mCondoModel!!))

                }
            }
            Constants.CallButtonType.CALL_SECURITY -> {
                if (mCondoModel != null) {
                    CommonUtils.doCallPhoneDirectly(mActivity, mCondoModel!!.getSecurityPhoneNumber())

                }
            }

        }
    }

    /**
     * TextUtils.isEmpty is true for both null and empty text, so an empty first number falls back
     * to managementPhoneNumber2, which is returned as is even if it is empty too.
     */
    private fun getManagementPhone(condoModel: CondoModel): String {
        return if (!TextUtils.isEmpty(condoModel.managementPhoneNumber)) condoModel.managementPhoneNumber
        else condoModel.managementPhoneNumber2
    }
}
