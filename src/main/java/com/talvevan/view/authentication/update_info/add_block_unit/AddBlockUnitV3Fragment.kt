/*
 * Drives the registration step where the user enters block, floor and stack numbers. The three
 * fields are copied onto the host activity's user_2 model whenever the form is read, and each text
 * change re-checks that all three are filled to enable the next button. Tapping next shows a
 * loading view and hands the model to the presenter, which calls back with a unit id or an error.
 * On success the id is stored on user_2 and the activity moves to its next step. A keyboard
 * listener hides the next button while the keyboard is open and is removed when the view is
 * destroyed.
 */
package com.talvevan.view.authentication.update_info.add_block_unit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvevan.R
import com.talvevan.base.AppBaseFragment
import com.talvevan.entities.models.UserModel
import com.talvevan.view.authentication.update_info.UpdateInfoAfterRegisterActivity
import com.talvevan.view.customview.EditTextWithTwoHintV2
import com.talvevan.view.customview.smarttextview.textview.StateTextView
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class AddBlockUnitV3Fragment : AppBaseFragment<AddBlockUnitV3Contract.Presenter>(), AddBlockUnitV3Contract.View {

    override var mPresenter: AddBlockUnitV3Contract.Presenter = AddBlockUnitV3Presenter(this)

    /**
     * Writes the current field texts onto the object returned by the activity's user_2, so every
     * read of the form also updates the model later steps use. It requires the host to be
     * UpdateInfoAfterRegisterActivity and the fragment's view to exist.
     */
    private fun getUserModel(): UserModel {
        val userModel = (context as UpdateInfoAfterRegisterActivity).user_2
        userModel.blockNumber = view!!.findViewById<EditTextWithTwoHintV2>(R.id.abu_block).text.toString()
        userModel.floorNumber = view!!.findViewById<EditTextWithTwoHintV2>(R.id.abu_floor).text.toString()
        userModel.stackNumber = view!!.findViewById<EditTextWithTwoHintV2>(R.id.abu_stack).text.toString()
        return userModel
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        return inflater.inflate(R.layout.activity_add_block_unit_v3, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // validateUI runs before the watchers are attached so the button's starting state matches
        // whatever text the fields hold initially.
        validateUI()
        initView()
    }

    private val validateWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Re-validating on every keystroke also rewrites the three values onto user_2 through
        // getUserModel.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            validateUI()
        }

    }

    private fun validateUI() {
        val mBtnNext = view!!.findViewById<StateTextView>(R.id.abu_next)
        mBtnNext.isEnabled = isFormOk()
    }

    /**
     * True only when all three texts are non-empty; block "A", floor "", stack "3" gives false and
     * disables next, while a lone space counts as filled.
     */
    private fun isFormOk(): Boolean {
        return !(getUserModel().blockNumber.isNullOrEmpty()
                || getUserModel().floorNumber.isNullOrEmpty()
                || getUserModel().stackNumber.isNullOrEmpty())
    }

    private fun initView() {
        view!!.findViewById<EditTextWithTwoHintV2>(R.id.abu_block).addTextChangedListener(validateWatcher)
        view!!.findViewById<EditTextWithTwoHintV2>(R.id.abu_floor).addTextChangedListener(validateWatcher)
        view!!.findViewById<EditTextWithTwoHintV2>(R.id.abu_stack).addTextChangedListener(validateWatcher)

        view!!.findViewById<StateTextView>(R.id.abu_next).setOnClickListener {
            // The loading view is hidden again by whichever result callback the presenter invokes.
            showLoadingView()
            mPresenter.addBlockUnit(getUserModel())
        }

        view!!.findViewById<AppCompatImageView>(R.id.abu_back).setOnClickListener {
            (context as UpdateInfoAfterRegisterActivity).previousStep()
        }

        // Hide the next button while the soft keyboard is open
        mListenerKeyBoard = KeyboardVisibilityEvent.registerEventListener(activity, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                view!!.findViewById<StateTextView>(R.id.abu_next).visibility = if (isOpen) {
                    android.view.View.GONE
                } else {
                    android.view.View.VISIBLE
                }
            }
        })

    }

    /**
     * Kept so onDestroyView can remove the keyboard listener; it stays null until initView
     * registers one.
     */
    private var mListenerKeyBoard: Unregistrar? = null

    /**
     * The unit id is stored on the shared model before nextStep so the following step already sees
     * it.
     */
    override fun onAddBlockUnitSuccess(unitId: String) {
        hideLoadingView()
        (context as UpdateInfoAfterRegisterActivity).user_2.unitId = unitId
        (context as UpdateInfoAfterRegisterActivity).nextStep()
    }

    override fun onAddBlockUnitFailed(errorCode: Int, msg: String) {
        hideLoadingView()
        showError(errorCode, msg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here stops the keyboard callback, which uses view!!, from running after
        // the view is gone.
        mListenerKeyBoard?.unregister()
    }

    companion object {
        /** Opens UpdateInfoAfterRegisterActivity, the activity whose steps hold this fragment. */
        fun start(activity: Activity, userModel: UserModel) {
            val intent = Intent(activity, UpdateInfoAfterRegisterActivity::class.java)
            intent.putExtra("USER_MODEL", userModel)
            activity.startActivity(intent)
        }

    }

}
