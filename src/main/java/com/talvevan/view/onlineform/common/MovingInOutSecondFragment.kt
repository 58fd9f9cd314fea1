/*
 * Collects the moving company name, person in charge, mobile number and company address as the
 * second step of the moving-in/out form. A shared TextWatcher keeps Next enabled only while the
 * three required fields hold non-blank text; the address is optional. On next(), all four values
 * are copied into the submit request, and the fragment returned by checkAttachment decides the
 * following step.
 */
package com.talvevan.view.onlineform.common

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.talvevan.R
import com.talvevan.view.customview.smarttextview.textview.SmartEditText

class MovingInOutSecondFragment : BaseOFFragment() {
    companion object {
        fun newInstance(): Fragment {
            return MovingInOutSecondFragment()
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_online_form_moving_in_out_second

    override fun next(): Fragment? {
        addDataToRequest()

        // The next step is not fixed here; it is whatever checkAttachment returns.
        return checkAttachment()
    }

    private fun addDataToRequest() {
        // All four fields are written even when empty, so the address is sent as an empty string
        // if it was left blank.
        this.getSubmitRequest()?.addProperty("movingCompanyName", requireView().findViewById<SmartEditText>(R.id.movingInOut_movingCompany).text.toString())
        this.getSubmitRequest()?.addProperty("personInCharge", requireView().findViewById<SmartEditText>(R.id.movingInOut_personInCharge).text.toString())
        this.getSubmitRequest()?.addProperty("mobileNumber", requireView().findViewById<SmartEditText>(R.id.movingInOut_mobileNumber).text.toString())
        this.getSubmitRequest()?.addProperty("companyAddress", requireView().findViewById<SmartEditText>(R.id.movingInOut_companyAddress).text.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableNext(false)
        // The watcher is added to the three required fields only; the company address is not
        // watched.
        requireView().findViewById<SmartEditText>(R.id.movingInOut_personInCharge).addTextChangedListener(mOnTextChanged)
        requireView().findViewById<SmartEditText>(R.id.movingInOut_mobileNumber).addTextChangedListener(mOnTextChanged)
        requireView().findViewById<SmartEditText>(R.id.movingInOut_movingCompany).addTextChangedListener(mOnTextChanged)

        // Runs after the watchers are attached, so the setText calls in binding trigger the
        // required-field check and enable Next when the saved values are filled.
        bindDataViewOrEdit()
    }

    private val mOnTextChanged = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Text is trimmed before the check, so a field holding only spaces still keeps Next
            // disabled.
            if (requireView().findViewById<SmartEditText>(R.id.movingInOut_personInCharge).text?.trim().isNullOrEmpty()
                || requireView().findViewById<SmartEditText>(R.id.movingInOut_mobileNumber).text?.trim().isNullOrEmpty()
                || requireView().findViewById<SmartEditText>(R.id.movingInOut_movingCompany).text?.trim().isNullOrEmpty()) {
                enableNext(false)
            } else {
                enableNext(true)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    private fun bindDataViewOrEdit() {
        getRequestModel()?.let {
            requireView().findViewById<SmartEditText>(R.id.movingInOut_movingCompany).isEnabled = canEdit()
            requireView().findViewById<SmartEditText>(R.id.movingInOut_movingCompany).setText(it.movingCompanyName)

            requireView().findViewById<SmartEditText>(R.id.movingInOut_personInCharge).isEnabled = canEdit()
            requireView().findViewById<SmartEditText>(R.id.movingInOut_personInCharge).setText(it.personInCharge)

            requireView().findViewById<SmartEditText>(R.id.movingInOut_mobileNumber).isEnabled = canEdit()
            requireView().findViewById<SmartEditText>(R.id.movingInOut_mobileNumber).setText(it.mobileNumber)

            requireView().findViewById<SmartEditText>(R.id.movingInOut_companyAddress).isEnabled = canEdit()
            requireView().findViewById<SmartEditText>(R.id.movingInOut_companyAddress).setText(it.companyAddress)

            // When the form cannot be edited, Next is forced on, so the user can go through a
            // read-only request even if a saved required field is empty.
            if (!canEdit()) {
                enableNext(true)
            }
        }
    }
}
