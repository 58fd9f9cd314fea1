/*
 * Shows the second page of the bulky-delivery request, which collects the item description. A
 * watcher enables Next only while the description has non-blank text. next writes the description
 * into submitRequest as itemDescription before returning whatever checkAttachment gives. When a
 * request model exists, its description is shown and the field is enabled by canEdit().
 */
package com.talvevan.view.onlineform.common

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.talvevan.R
import com.talvevan.view.customview.smarttextview.textview.SmartEditText

class BulkyDeliverySecondFragment : BaseOFFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_online_form_bulky_second
    }

    override fun next(): Fragment? {
        // The description is written before checkAttachment runs, so it is in the request
        // whichever page comes next.
        submitRequest?.addProperty(
            "itemDescription",
            requireView().findViewById<SmartEditText>(R.id.onlineFormsBulkyDelivery_description).text.toString()
        )
        return checkAttachment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SmartEditText>(R.id.onlineFormsBulkyDelivery_description)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // A null or whitespace-only text, such as "  ", disables Next.
                    if (s?.trim().isNullOrEmpty()) {
                        enableNext(false)
                    } else {
                        enableNext(true)
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        bindDateViewOrEdit()
    }

    private fun bindDateViewOrEdit() {
        // Does nothing when there is no request model, leaving the field empty and its enabled
        // state as the layout set it.
        getRequestModel()?.apply {
            requireView().findViewById<SmartEditText>(R.id.onlineFormsBulkyDelivery_description).isEnabled =
                canEdit()
            requireView().findViewById<SmartEditText>(R.id.onlineFormsBulkyDelivery_description)
                .setText(itemDescription)
        }
    }

    companion object {
        fun newInstance(): Fragment {
            return BulkyDeliverySecondFragment()
        }
    }
}
