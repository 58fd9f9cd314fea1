/*
 * Second renovation step that gathers four text fields and copies them into the submit request.
 * Next starts disabled. A shared watcher on three of the fields turns it back on once all three
 * hold non-blank text. Any stored request model is shown in every field. Calling next() writes the
 * field texts and then hands back the third step.
 */
package com.talvevan.view.onlineform.common

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.talvevan.R
import com.talvevan.view.customview.smarttextview.textview.SmartEditText

/**
 * Second step of the renovation online form: contractor company, person in charge and contact details.
 */
class RenovationSecondFragment : BaseOFFragment() {

    companion object {
        fun newInstance() : Fragment {
            return RenovationSecondFragment()
        }
    }

    /**
     * The fields are written into the submit request just before the third step is built.
     */
    override fun next(): Fragment? {
        addDataToRequest()

        return RenovationThirdFragment.newInstance()
    }

    private fun addDataToRequest() {
        // Each key gets the field's current text. getSubmitRequest() is fetched on every line, so
        // a null request skips every write.
        getSubmitRequest()?.addProperty("renovationCompanyName", view?.findViewById<SmartEditText>(R.id.renovation_companyName)?.text.toString())
        getSubmitRequest()?.addProperty("personInCharge", view?.findViewById<SmartEditText>(R.id.renovation_personInCharge)?.text.toString())
        getSubmitRequest()?.addProperty("mobileNumber", view?.findViewById<SmartEditText>(R.id.renovation_mobile)?.text.toString())
        getSubmitRequest()?.addProperty("companyAddress", view?.findViewById<SmartEditText>(R.id.renovation_companyAddress)?.text.toString())
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_online_form_renovation_second
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts disabled. Only the watcher or the view-only branch below pass true.
        enableNext(false)

        view.findViewById<SmartEditText>(R.id.renovation_personInCharge)?.addTextChangedListener(mOnTextChanged)
        view.findViewById<SmartEditText>(R.id.renovation_mobile)?.addTextChangedListener(mOnTextChanged)
        view.findViewById<SmartEditText>(R.id.renovation_companyName)?.addTextChangedListener(mOnTextChanged)

        // Runs after the watchers are attached, so filling the fields with setText goes through
        // the same blank checks as typing.
        bindDataViewOrEdit()
    }

    private fun bindDataViewOrEdit() {
        val data = getRequestModel()
        if (data != null) {
            view?.findViewById<SmartEditText>(R.id.renovation_companyName)?.isEnabled = canEdit()
            view?.findViewById<SmartEditText>(R.id.renovation_companyName)?.setText(data.renovationCompanyName)

            view?.findViewById<SmartEditText>(R.id.renovation_personInCharge)?.isEnabled = canEdit()
            view?.findViewById<SmartEditText>(R.id.renovation_personInCharge)?.setText(data.personInCharge)

            view?.findViewById<SmartEditText>(R.id.renovation_mobile)?.isEnabled = canEdit()
            view?.findViewById<SmartEditText>(R.id.renovation_mobile)?.setText(data.mobileNumber)

            view?.findViewById<SmartEditText>(R.id.renovation_companyAddress)?.isEnabled = canEdit()
            view?.findViewById<SmartEditText>(R.id.renovation_companyAddress)?.setText(data.companyAddress)

            // In view-only mode the fields are disabled and Next is forced on, even if the stored
            // values are blank.
            if (!canEdit()) {
                enableNext(true)
            }
        }
    }

    /**
     * This is a property initialiser, so it exists before onViewCreated registers it. For example,
     * a person in charge of "  " trims to empty and turns Next off, whatever the other two fields
     * hold.
     */
    private val mOnTextChanged = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (view?.findViewById<SmartEditText>(R.id.renovation_personInCharge)?.text?.trim().isNullOrEmpty()) {
                enableNext(false)
                return
            }

            if (view?.findViewById<SmartEditText>(R.id.renovation_mobile)?.text?.trim().isNullOrEmpty()) {
                enableNext(false)
                return
            }

            if (view?.findViewById<SmartEditText>(R.id.renovation_companyName)?.text?.trim().isNullOrEmpty()) {
                enableNext(false)
                return
            }

            // Reached only when person in charge, mobile and company name are all non-blank.
            // Company address never affects Next.
            enableNext(true)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }
}
