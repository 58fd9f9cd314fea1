/*
 * One form step where the user votes for council candidates. onViewCreated gives the list a layout
 * manager, registers the vote listener and then loads candidates. In edit mode they come from the
 * first sub-category of the category, and in view mode from the stored request, where Next is
 * enabled at once. Each vote change refreshes the title and enables Next only when at least one
 * candidate is voted. next() writes the adapter's current items and the cap into submitRequest
 * before moving to the summary step.
 */
package com.talvevan.view.onlineform.common

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import com.talvevan.R
import com.talvevan.extensions.spanTextColor

class ElectionOfCouncilFragment : BaseOFFragment() {

    /**
     * Stays 0 when no vote list is found, and is also handed to the adapter as its cap.
     */
    private var mMaxVote: Int = 0
    private var mAdapter = ElectionOfCouncilAdapter()

    override fun getLayoutRes(): Int = R.layout.fragment_online_form_election_of_coucil_members

    override fun next(): Fragment? {
        // If submitRequest is null, nothing is written, but the summary step is still returned.
        submitRequest?.add("votes", VoteModel.CREATOR.toJsonArray(mAdapter.data))
        submitRequest?.addProperty("maxVote", mMaxVote)
        return SummaryFragment.newInstance()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.electionOfCouncilMember_pollsList).apply {
            layoutManager = LinearLayoutManager(this@ElectionOfCouncilFragment.context)
        }

        // Loading the data does not fire onItemsChecked, so the first title comes from the direct
        // updateTitleText call in bindDataViewOrEdit.
        listenItemChanged()

        //bind data
        bindDataViewOrEdit()
    }

    private fun bindDataViewOrEdit() {

        var maxVote = 0
        var votesList: ArrayList<VoteModel>? = null
        if (canEdit()) {
            // Only the first sub-category is used; the `!!` throws if categoryModel or subCategory
            // is null or the list is empty.
            maxVote = this.categoryModel?.subCategory!![0].maxVote
            votesList = this.categoryModel?.subCategory!![0]?.pollOptions
        } else {
            maxVote = this.requestModel?.maxVote ?: 0
            // In view mode Next is enabled whatever the number of votes.
            enableNext(true)
            votesList = this.requestModel?.votes
        }

        if (null != votesList) {
            mAdapter.addAll(VoteModel.CREATOR.clone(votesList))
            val itemCount = mAdapter.itemCount
            mMaxVote = maxVote
            mAdapter.setCanEdit(canEdit())
            mAdapter.setMaxItemCanChoice(mMaxVote)
            requireView().findViewById<RecyclerView>(R.id.electionOfCouncilMember_pollsList).adapter = mAdapter
            // With six candidates, a cap of 3 and one vote already loaded, this shows "There are 6
            // candidates\nYou have 2 votes left".
            updateTitleText(itemCount, mMaxVote - mAdapter.countItemSelected())
        }
    }

    private fun listenItemChanged() {
        mAdapter.setOnItemCheckedListener(object : ElectionOfCouncilAdapter.OnItemCheckedListener {
            override fun onItemsChecked(items: SparseArray<VoteModel>) {
                // items holds every voted item, including those loaded as voted, so the votes-left
                // number counts them too.
                enableNext(items.size() > 0)
                val itemCount = mAdapter.itemCount
                val countSelected = mMaxVote - items.size()
                updateTitleText(itemCount, countSelected)
            }
        })
    }

    private fun updateTitleText(firstNumber: Int, secondNumber: Int) {
        val contentText = String.format("There are %d candidates\nYou have %d votes left", firstNumber, secondNumber)
        // Throws if the fragment is no longer attached to a context.
        val color = ContextCompat.getColor(context!!, R.color.text_color_333333)
        // For the second number the index just past the first number's text is passed, so with
        // "There are 3 candidates\nYou have 3 votes left" it starts at 11 rather than matching the
        // first "3" again.
        requireView().findViewById<TextView>(R.id.electionOfCouncilMember_title)
                .text = contentText.spanTextColor(firstNumber.toString(), color)
                .spanTextColor(secondNumber.toString(), color, contentText.indexOf(firstNumber.toString()) + firstNumber.toString().length)
    }

    companion object {
        /**
         * Arguments are set only when a bundle is given.
         */
        fun newInstance(bundle: Bundle? = null): Fragment {
            val f = ElectionOfCouncilFragment()
            bundle?.let {
                f.arguments = bundle
            }

            return f
        }
    }
}
