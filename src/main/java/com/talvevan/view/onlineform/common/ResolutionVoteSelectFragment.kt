/*
 * Vote step with three selectable options, of which one is highlighted at a time. Clicks are wired
 * only in edit mode. A stored request model is replayed through onClick so the saved vote shows
 * up. Each click in edit mode writes the option's tag as voteType into the submit request. next()
 * adds nothing and goes straight to the summary.
 */
package com.talvevan.view.onlineform.common

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.talvevan.R
import com.talvevan.view.customview.smarttextview.textview.StateTextView

/**
 * Online form step for choosing a resolution vote: for, against or abstain.
 */
class ResolutionVoteSelectFragment : BaseOFFragment() {

    companion object {
        fun newInstance() : Fragment {
            return ResolutionVoteSelectFragment()
        }
    }

    override fun next(): Fragment? {
        return SummaryFragment.newInstance()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_online_form_resolution_voting_select
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        enableNext(false)

        if (canEdit()) {
            view.findViewById<StateTextView>(R.id.resolutionVoting_for).setOnClickListener(this)
            view.findViewById<StateTextView>(R.id.resolutionVoting_against).setOnClickListener(this)
            view.findViewById<StateTextView>(R.id.resolutionVoting_abstain).setOnClickListener(this)
        }

        checkDataViewOrEdit()
    }

    private fun checkDataViewOrEdit() {
        val data = getRequestModel()
        if (data != null) {
            val voteType = data.voteType
            // Values 1, 2 and 3 map to for, against and abstain. Any other value selects nothing,
            // yet Next is still enabled below.
            when (voteType) {
                1 -> {
                    onClick(view?.findViewById<StateTextView>(R.id.resolutionVoting_for))
                }
                2 -> {
                    onClick(view?.findViewById<StateTextView>(R.id.resolutionVoting_against))
                }
                3 -> {
                    onClick(view?.findViewById<StateTextView>(R.id.resolutionVoting_abstain))
                }
            }

            enableNext(true)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        // Clearing all three first keeps a single option selected. With a null v, every option
        // ends up unselected.
        view?.findViewById<StateTextView>(R.id.resolutionVoting_for)?.isSelected = false
        view?.findViewById<StateTextView>(R.id.resolutionVoting_against)?.isSelected = false
        view?.findViewById<StateTextView>(R.id.resolutionVoting_abstain)?.isSelected = false

        v?.isSelected = true

        // Enable next
        enableNext(true)

        if (canEdit()) {
            // The stored vote is the clicked view's tag as a string, so replaying a saved vote in
            // edit mode writes it back again.
            getSubmitRequest()?.addProperty("voteType", v?.tag?.toString())
        }
    }
}
