/*
 * Form step that collects a pet type and a breed in two text fields. One shared watcher runs on
 * every edit of either field and enables Next only when both fields hold non-blank text. When a
 * stored request exists, the fields are filled from it and are disabled unless the form can be
 * edited. next() copies both texts into submitRequest untrimmed and returns whatever
 * checkAttachment yields.
 */
package com.talvevan.view.onlineform.common

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.talvevan.R
import com.talvevan.view.customview.smarttextview.textview.SmartEditText

class InputPetRegistrationFragment : BaseOFFragment() {

    override fun getLayoutRes(): Int = R.layout.fragment_online_form_input_pet

    override fun next(): Fragment? {
        submitRequest?.addProperty("petType", requireView().findViewById<SmartEditText>(R.id.petRegistration_inputPet).text.toString())
        submitRequest?.addProperty("breedType", requireView().findViewById<SmartEditText>(R.id.petRegistration_inputBreed).text.toString())
        return checkAttachment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Next starts disabled, and the watchers are attached before the stored values are filled
        // in, so setText on those values can turn Next back on.
        enableNext(false)
        requireView().findViewById<SmartEditText>(R.id.petRegistration_inputBreed).addTextChangedListener(onTextChanged)
        requireView().findViewById<SmartEditText>(R.id.petRegistration_inputPet).addTextChangedListener(onTextChanged)

        //On view
        requestModel?.let {
            requireView().findViewById<SmartEditText>(R.id.petRegistration_inputPet).apply {
                isEnabled = canEdit()
                setText(it.petType)
            }

            requireView().findViewById<SmartEditText>(R.id.petRegistration_inputBreed).apply {
                isEnabled = canEdit()
                setText(it.breedType)
            }
        }
    }

    /**
     * Held as a field so that one watcher instance serves both fields; requireView runs only when
     * a callback fires.
     */
    private val onTextChanged: TextWatcher
            = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Trimming means whitespace alone does not count, so pet "Dog" with breed "  " keeps
            // Next disabled; the `!!` throws if a field's text is null.
            if (requireView().findViewById<SmartEditText>(R.id.petRegistration_inputBreed).text!!.trim().isNotEmpty() &&
                    requireView().findViewById<SmartEditText>(R.id.petRegistration_inputPet).text!!.trim().isNotEmpty())
                enableNext(true)
            else enableNext(false)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    companion object {
        fun newInstance(): Fragment {
            return InputPetRegistrationFragment()
        }
    }
}
