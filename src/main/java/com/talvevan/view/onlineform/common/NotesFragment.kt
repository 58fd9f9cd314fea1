/*
 * Shows the note-to-management step of an online form. In edit mode the note is required or
 * optional depending on the category model, and the Next button follows that rule. In read-only
 * mode the field is disabled and Next is always enabled. A pre-draw listener, which removes itself
 * on its first call, may cap the description's scroll area to the height stored in mNoteHeight.
 * onKeyboardShowHide switches that area between wrap-content and the stored cap. next() writes the
 * note into the submit request and moves on to the summary step.
 */
package com.talvevan.view.onlineform.common

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.CardView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import com.talvevan.R

class NotesFragment : BaseOFFragment() {

    /**
     * Height given to the description scroll area when the keyboard is closed; it stays
     * WRAP_CONTENT unless the pre-draw check finds the description too tall.
     */
    private var mNoteHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun next(): Fragment? {
        val noteToManagement = requireView().findViewById<EditText>(R.id.onlineForms_inputNotes).text.toString()
        // The note is stored even when empty; with no submit request it is not recorded, but the
        // summary step is still returned.
        getSubmitRequest()?.addProperty("noteToManagement", noteToManagement)
        return SummaryFragment.newInstance()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<EditText>(R.id.onlineForms_inputNotes).isEnabled = canEdit()
        // Pre-fills the input from a saved request, so an edit resumes with the earlier text.
        getRequestModel()?.let {
            requireView().findViewById<EditText>(R.id.onlineForms_inputNotes).setText(it.noteToManagement)
        }
        // In edit mode the description comes from the category model, otherwise from the saved
        // request.
        if (canEdit()) {
            requireView().findViewById<TextView>(R.id.onlineForms_notesToManagement).text = getCategoryModel()?.noteToManagementDescription
            // Runs the required-note check once against the pre-filled text, before any typing
            // happens.
            enableButtonNext()
        } else {
            requireView().findViewById<TextView>(R.id.onlineForms_notesToManagement).text = getRequestModel()?.noteToManagementDescription
            enableNext(true)
        }


        // Waits for the first pre-draw, when measured heights are available, before sizing the
        // description area.
        requireView().findViewById<NestedScrollView>(R.id.onlineFormsNote_container).viewTreeObserver.addOnPreDrawListener(object: ViewTreeObserver.OnPreDrawListener {

            override fun onPreDraw(): Boolean {

                // Removing the listener first makes the sizing run once; the requestLayout below
                // would otherwise lead to another pre-draw and another resize.
                requireView().findViewById<NestedScrollView>(R.id.onlineFormsNote_container)
                        .viewTreeObserver.removeOnPreDrawListener(this)

                // Example: container 1000 px and notes card 400 px give max 600; with padding 48
                // the limit is 552. A 700 px description is capped at 552, while a 500 px one
                // leaves mNoteHeight at WRAP_CONTENT.
                val max = requireView().findViewById<NestedScrollView>(R.id.onlineFormsNote_container).measuredHeight - requireView().findViewById<CardView>(R.id.onlineForms_groupNotes).measuredHeight
                val padding = resources.getDimensionPixelSize(R.dimen.margin_default_large_3x)
                if (requireView().findViewById<TextView>(R.id.onlineForms_notesToManagement).measuredHeight > max - padding) {
                    mNoteHeight = max - padding
                    requireView().findViewById<NestedScrollView>(R.id.onlineFormsNote_scrollviewNotes).layoutParams.height = mNoteHeight
                    requireView().findViewById<NestedScrollView>(R.id.onlineFormsNote_scrollviewNotes).requestLayout()
                }
                // Returning true lets the current frame draw.
                return true
            }
        })

        // Re-checks the Next rule after every edit.
        requireView().findViewById<EditText>(R.id.onlineForms_inputNotes).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                enableButtonNext()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    fun onKeyboardShowHide(isOpen: Boolean) {
        if (isOpen) {
            // With the keyboard open the description area goes back to wrap-content.
            requireView().findViewById<NestedScrollView>(R.id.onlineFormsNote_scrollviewNotes).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            // The scroll is posted so it runs after the pending layout, which keeps the input at
            // the bottom in view.
            requireView().findViewById<NestedScrollView>(R.id.onlineFormsNote_container).post {
                requireView().findViewById<NestedScrollView>(R.id.onlineFormsNote_container).fullScroll(View.FOCUS_DOWN)
            }
        } else {
            requireView().findViewById<NestedScrollView>(R.id.onlineFormsNote_scrollviewNotes).layoutParams.height = mNoteHeight
        }
        requireView().findViewById<NestedScrollView>(R.id.onlineFormsNote_scrollviewNotes).requestLayout()
    }

    /**
     * Does nothing in read-only mode. A false flag enables Next. A true flag enables it only for
     * non-empty text, which includes whitespace. A null category or flag disables it.
     */
    private fun enableButtonNext() {
        if (canEdit()) {
            if (getCategoryModel()?.isRequireAddNote == false) {
                enableNext(true)
            } else {
                enableNext((getCategoryModel()?.isRequireAddNote == true && requireView().findViewById<EditText>(R.id.onlineForms_inputNotes).text.toString().isNotEmpty()))
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_notes
    }

    companion object {

        fun newInstance(): Fragment {
            return NotesFragment()
        }
    }
}
