/*
 * Collects an email, a country dial code and a phone number, sends them through
 * ForgotPasswordPresenter, and on success swaps in ForgotPasswordSuccessV3Fragment. When the view
 * is created it loads a default country off the main thread. It attaches text listeners that
 * enable Next only while the email is valid and the phone is non-empty, and it hides Next while
 * the soft keyboard is open. Any country, loaded or picked from the bottom dialog, goes through
 * bindCountry into the flag, the dial-code label and the phone field, and the label is later read
 * back as the area code. The loading view is shown before each async step and hidden in its
 * callbacks.
 */
package com.talvevan.view.authentication.forgotpassword

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talvevan.R
import com.talvevan.base.AppBaseFragment
import com.talvevan.dialogs.CountryModel
import com.talvevan.dialogs.SelectCountryBottomDialogFragment
import com.talvevan.extensions.replaceFragment
import com.talvevan.extensions.validEmail
import com.talvevan.utilitiy.DialogUtils
import com.talvevan.utilitiy.KeyboardUtils
import com.talvevan.view.customview.EditTextWithTwoHintV2
import com.talvevan.view.customview.smarttextview.textview.StateTextView
import com.fenrotor.entities.model.BaseModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ForgotPasswordFragment : AppBaseFragment<ForgotPasswordContract.Presenter>(), ForgotPasswordContract.View
        , TextWatcher{

    // Built at field initialisation with this fragment as its view, so presenter results arrive at
    // onForgotPasswordSuccess and onForgotPasswordFailed.
    override var mPresenter: ForgotPasswordContract.Presenter = ForgotPasswordPresenter(this)
    // Subscription of the default-country lookup, disposed in onDestroyView.
    private var mDisposable: Disposable? = null
    // May hold null, since bindCountry accepts a null country.
    private var mYourCountry: CountryModel? = null

    companion object {
        /**
         * Sets arguments only when a bundle is given, so a call without one leaves arguments
         * unset.
         */
        fun newInstance(bundle: Bundle? = null): Fragment {
            return ForgotPasswordFragment()
                    .apply { if (bundle != null) {arguments = bundle} }
        }
    }
    // Reads the form as it stands at call time; areaCode is whatever dial code bindCountry last
    // wrote into the label, and a null phone number becomes an empty string.
    private fun getForgotPasswordPostModel(): ForgotPasswordPostModel {
        val model = ForgotPasswordPostModel()
        model.email = requireView().findViewById<EditTextWithTwoHintV2>(R.id.forgotPw_email).text.toString().trim()
        model.areaCode = requireView().findViewById<TextView>(R.id.forgotPassword_dialCode).text.toString().trim()
        model.phoneNumber = requireView().findViewById<EditTextWithTwoHintV2>(R.id.forgotPassword_phone).getTextAsPhoneNumber()
                ?: ""
        return model
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findDefaultCountry(view)
        // Both inputs share this fragment as their watcher, so an edit in either one re-runs
        // afterTextChanged.
        view.findViewById<EditTextWithTwoHintV2>(R.id.forgotPw_email)
                .addTextChangedListener(this)
        view.findViewById<EditTextWithTwoHintV2>(R.id.forgotPassword_phone)
                .addTextChangedListener(this)

        // Clicks on Next and on the flag both reach onClick, which tells them apart by view
        // identity.
        view.findViewById<StateTextView>(R.id.forgotPassword_next)
                .setOnClickListener(this)

        view.findViewById<ImageView>(R.id.forgotPassword_flag)
                .setOnClickListener(this)

        // Handle soft keyboard changing to show & hide Next button
        KeyboardUtils.addKeyboardToggleListener(activity, object : KeyboardUtils.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                requireView().findViewById<StateTextView>(R.id.forgotPassword_next).visibility = if (isVisible)
                    View.GONE
                else
                    View.VISIBLE
            }
        })
    }

    private fun findDefaultCountry(view: View) {
        showLoadingView()
        val context: Context = view.context
        // The lookup runs on the io scheduler and delivers on the main thread; on error the
        // locale-derived country is bound instead, so the form still gets a dial code.
        mDisposable = CountryModel.findYourCountry(context)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeOn(Schedulers.io())
                ?.subscribe(object : Consumer<CountryModel?> {
                    override fun accept(model: CountryModel?) {
                        hideLoadingView()
                        bindCountry(model)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable?) {
                        hideLoadingView()
                        bindCountry(CountryModel.findCountryFromLocale())
                    }
                })

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Matches v by identity against the views found in the current layout.
        when (v) {
            view?.findViewById<StateTextView>(R.id.forgotPassword_next) -> {
                // Only the phone format is checked here; email validity is enforced by Next
                // staying disabled until isValid passes.
                if (!requireView().findViewById<EditTextWithTwoHintV2>(R.id.forgotPassword_phone).isTextAsPhoneNumberValid()) {
                    DialogUtils.showPhoneNumberWrongFormatDialogV3(activity, childFragmentManager)
                    return
                }

                // The loading view stays shown until the presenter calls back through one of the
                // two result methods.
                showLoadingView()
                mPresenter.forgotPassword(getForgotPasswordPostModel())
            }
            view?.findViewById<ImageView>(R.id.forgotPassword_flag) -> {
                showSelectCountry()
            }
        }
    }

    /**
     * ---------------------------------------------------------------
     * region -- Bottom select country dialog
     * -----------------------------------------------------------------
     */
    private fun showSelectCountry() {
        // A picked country replaces the current one through bindCountry, the same path the loaded
        // default takes.
        val bottomDialog = SelectCountryBottomDialogFragment.Builder()
                .setCountryChoiceListener(object : SelectCountryBottomDialogFragment.OnCountryChoiceListener {
                    override fun onCountryChoice(item: CountryModel) {
                        bindCountry(item)
                    }
                })
                .create()
        bottomDialog.show(childFragmentManager)
    }

    private fun bindCountry(country: CountryModel?) {
        mYourCountry = country
        view?.findViewById<ImageView>(R.id.forgotPassword_flag)
                ?.setImageResource(country?.flag ?: R.mipmap.icon_no_image)
        view?.findViewById<TextView>(R.id.forgotPassword_dialCode)
                ?.text = country?.getDialogCode()
        view?.findViewById<EditTextWithTwoHintV2>(R.id.forgotPassword_phone)
                ?.setCountry(country)
    }

    // Runs after each edit in either field: Next is enabled only while isValid holds, and the
    // email field is marked selected while it has text.
    override fun afterTextChanged(s: Editable?) {
        view?.findViewById<StateTextView>(R.id.forgotPassword_next)
                ?.isEnabled = isValid()

        view?.findViewById<EditTextWithTwoHintV2>(R.id.forgotPw_email)?.apply {
            isSelected = !text.isNullOrEmpty()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * ---------------------------------------------------------------
     * region -- Private
     * -----------------------------------------------------------------
     */
    private fun isValid(): Boolean {
        // True only when the email passes validEmail and the phone field holds at least one
        // character; for example, a valid email with an empty phone gives false.
        return view?.findViewById<EditTextWithTwoHintV2>(R.id.forgotPw_email)?.text.toString().validEmail() &&
                view?.findViewById<EditTextWithTwoHintV2>(R.id.forgotPassword_phone)?.text.isNullOrEmpty().not()
    }

    /**
     * ---------------------------------------------------------------
     * region -- Api
     * -----------------------------------------------------------------
     */
    override fun onForgotPasswordSuccess(response: BaseModel) {
        hideLoadingView()
        // Replaces the activity's forgotPassword_container with the success screen and adds that
        // to the back stack, so Back returns to this form.
        activity.replaceFragment(fragmentManager = activity?.supportFragmentManager,
                fragment = ForgotPasswordSuccessV3Fragment.newInstance(),
                rootView = R.id.forgotPassword_container,
                addToBackStack = true)
    }

    override fun onForgotPasswordFailed(errorCode: Int, msg: String) {
        hideLoadingView()
        showError(errorCode, msg)
    }

    /**
     * ---------------------------------------------------------------
     * region -- Lifecycle
     * -----------------------------------------------------------------
     */
    override fun onDestroyView() {
        // Disposed before super so that a late country result cannot bind into a destroyed view.
        mDisposable?.dispose()
        super.onDestroyView()
    }
}
