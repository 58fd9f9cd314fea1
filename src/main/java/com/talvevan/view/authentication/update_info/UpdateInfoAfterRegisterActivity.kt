/*
 * Runs a three-step form shown after registration, with each step held in a fragment pushed onto
 * the back stack and currentStep holding the index of the step on top. When the last step moves
 * forward, owners submit at once, while others first open a proof screen whose result fills
 * proofUrl and then submit. Back presses pop one step, but on the first step they open a logout
 * dialog instead. Submit shows a loading view that the presenter callbacks hide before they open
 * the thank-you screen or show the error.
 */
package com.talvevan.view.authentication.update_info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.talvevan.R
import com.talvevan.base.AppBaseActivity
import com.talvevan.constant.Constants
import com.talvevan.dialogs.NewTwoHorizontalButtonDialogWithTopImage
import com.talvevan.entities.models.UserModel
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.view.authentication.thanks.ThankYouV3Activity
import com.talvevan.view.authentication.update_info.add_block_unit.AddBlockUnitV3Fragment
import com.talvevan.view.authentication.update_info.add_proof.AddProofV3Activity
import com.talvevan.view.authentication.update_info.user_role.SelectUserRoleV3Fragment
import com.talvevan.view.authentication.update_info.where_live.WhereDoYouLiveV3Fragment
import java.io.Serializable

class UpdateInfoAfterRegisterActivity : AppBaseActivity<UpdateInfoAfterRegisterContract.Presenter>(), UpdateInfoAfterRegisterContract.View, NewTwoHorizontalButtonDialogWithTopImage.OnButtonClick {
    companion object {
        /**
         * The user goes in under the "USER_MODEL" key, which onCreate reads back, so both places
         * must keep the same key.
         */
        fun start(activity: FragmentActivity, userModel: UserModel) {
            val intent = Intent(
                    activity,
                    UpdateInfoAfterRegisterActivity::class.java
            )
            intent.putExtra("USER_MODEL", userModel as Serializable?)
            activity.startActivity(intent)
        }
    }

    lateinit var user: UserModel
    /** The user the step fragments fill in; the same object as user, which submit sends. */
    val user_2: UserModel get() = user
    override var mPresenter: UpdateInfoAfterRegisterContract.Presenter = UpdateInfoAfterRegisterPresenter(this)
    /**
     * Must equal the number of indices getStep handles (0, 1 and 2), since any other index throws.
     */
    private val stepCount = 3
    /**
     * Starts at -1 so that the first nextStep increments it to 0 and shows the first fragment.
     */
    private var currentStep = -1
    private fun getStep(idx: Int): Fragment = when (idx) {
        0 -> {
            WhereDoYouLiveV3Fragment()
        }
        1 -> {
            AddBlockUnitV3Fragment()
        }
        2 -> {
            SelectUserRoleV3Fragment()
        }
        else -> throw Exception("step at $idx not found")
    }

    /**
     * With three steps this is true only at index 2, because 2 + 1 >= 3.
     */
    private fun isFinalStep(): Boolean {
        return currentStep + 1 >= stepCount
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_update_user_info)

        // Throws if the activity was started without the extra, so it must be opened through
        // start.
        user = intent!!.extras!!.get("USER_MODEL") as UserModel
        // After recreation the fragment manager restores the fragments itself, so calling nextStep
        // would add a duplicate. Instead the step is rebuilt from the back stack, where two
        // entries give index 1.
        if (savedInstanceState == null) nextStep() else currentStep = supportFragmentManager.backStackEntryCount - 1
    }

    fun nextStep() {
        if (isFinalStep()) {
            if (user.isOwner) {
                submit()
            } else {
                // Non-owners must upload proof before the info is submitted
                AddProofV3Activity.startForResult(user.condoId, this, 0)
            }
        } else {
            // The pre-increment keeps the index of the shown fragment equal to currentStep.
            goToNextFragment(++currentStep)
        }

    }

    private fun cancel() {
        doLogout()
    }

    fun submit() {
        showLoadingView()
        mPresenter.submit(user)
    }

    private fun backToPreviousFragment() {
        supportFragmentManager.popBackStack()
    }

    fun previousStep() {
        // Popping the only entry would leave the container empty, so the first step offers logout
        // and leaves currentStep at 0.
        if (currentStep == 0) {
            cancel()
        } else {
            currentStep -= 1
            backToPreviousFragment()

        }
    }

    /**
     * The default handling never runs, so the screen closes only through a logout or a successful
     * update.
     */
    override fun onBackPressed() {
        previousStep()
    }

    private fun goToNextFragment(idx: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment is added rather than replaced, so earlier steps stay beneath it.
        // addToBackStack lets popBackStack remove just the top one.
        transaction.add(R.id.fuui_fragments, getStep(idx))
        transaction.addToBackStack(null)
        transaction.commit()
    }

    private fun doLogout() {
        NewTwoHorizontalButtonDialogWithTopImage.show(R.drawable.img_log_out_account,
                "log out account?",
                "are you sure you want to log out?",
                getString(R.string.no),
                getString(R.string.yes), supportFragmentManager, Constants.DialogId.LOG_OUT_DIALOG)
        CommonUtils.hideKeyBoard(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 0 matches the startForResult call in nextStep. Any other result leaves the
        // user on the last step, where they can move forward again.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            user.proofUrl = AddProofV3Activity.getResult(data!!).toList()
            submit()
        }

    }

    override fun onLogoutSuccess() {
        setResult(Activity.RESULT_CANCELED)
        finish()

    }

    override fun onUpdateInfoSuccess(userModel: UserModel) {
        hideLoadingView()

        // This passes the activity's own user, not the userModel that the server returned.
        ThankYouV3Activity.start(this, user)
        finish()
    }

    override fun onUpdateInfoFailed(errorCode: Int, msg: String) {
        hideLoadingView()
        showError(errorCode, msg)
    }

    override fun onTwoHorizontalButtonClick(dialogId: Int, isLeftButton: Boolean) {
        super.onTwoHorizontalButtonClick(dialogId, isLeftButton)
        // Only the right-hand ("yes") button starts the logout; the left-hand button does nothing
        // here beyond the super call.
        if (dialogId == Constants.DialogId.LOG_OUT_DIALOG && !isLeftButton) {
            mPresenter.logout()
        }
    }
}
