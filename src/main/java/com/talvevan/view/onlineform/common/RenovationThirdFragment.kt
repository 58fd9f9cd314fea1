/*
 * Third renovation step with one text field for the list of works. Next stays disabled until that
 * field is non-empty. next() stores the field's text in the submit request and then asks
 * checkAttachment for the following step.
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
 * Third step of the renovation online form: the list of renovation works.
 */
class RenovationThirdFragment : BaseOFFragment() {

    companion object {
        fun newInstance() : Fragment {
            return RenovationThirdFragment()
        }
    }

    override fun next(): Fragment? {
        getSubmitRequest()?.addProperty("listOfRenovationWork", view?.findViewById<SmartEditText>(R.id.renovation_listOfWorks)?.text.toString())
        // The next step is whatever checkAttachment returns, after the list has been recorded.
        return checkAttachment()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_online_form_renovation_third
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        enableNext(false)

        view.findViewById<SmartEditText>(R.id.renovation_listOfWorks).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // No trimming here: a field holding only spaces counts as filled and enables Next.
                if (view.findViewById<SmartEditText>(R.id.renovation_listOfWorks).text!!.isNotEmpty()) {
                    enableNext(true)
                } else {
                    enableNext(false)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        val data = getRequestModel()
        if (data != null) {
            view?.findViewById<SmartEditText>(R.id.renovation_listOfWorks)?.isEnabled = canEdit()
            view?.findViewById<SmartEditText>(R.id.renovation_listOfWorks)?.setText(data.listOfRenovationWork)

            // A stored request model turns Next on unconditionally. By this point setText has
            // already run the watcher, and Next is enabled even when the stored list is empty.
            enableNext(true)
        }
    }
}
