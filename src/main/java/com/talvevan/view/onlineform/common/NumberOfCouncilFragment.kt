/*
 * Vote step that lists options in a RecyclerView through NumberOfCouncilAdapter. In edit mode the
 * options and the vote limit come from the category model's first subcategory. Otherwise they come
 * from the saved request, and Next is enabled at once. The adapter's callback enables Next while
 * at least one option is checked. next() serializes every option with its isVoted flag, plus the
 * limit, into the submit request.
 */
package com.talvevan.view.onlineform.common

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import com.talvevan.R

class NumberOfCouncilFragment: BaseOFFragment() {

    // MARK: - Properties
    private var mMaxVote = 0
    /**
     * Lazy, so each fragment instance builds one adapter, which gets its listener before its data.
     */
    private val mAdapter by lazy { NumberOfCouncilAdapter() }

    companion object {

        fun newInstance(bundle: Bundle? = null): Fragment {
            val fragment = NumberOfCouncilFragment()
            if (bundle != null) {
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    // MARK: - Fragment
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.numberOfCouncil_pollsList).layoutManager = LinearLayoutManager(context)
        // The listener is attached before binding, so the adapter has it from the first tap.
        listenItemChanged()
        bindDataViewOrEdit()

    }

    // MARK: - API
    override fun getLayoutRes(): Int {
        return R.layout.fragment_online_form_number_of_council_members
    }


    override fun next(): Fragment? {
        val voteModels = mAdapter.data
        // Sends the full option list, checked and unchecked alike.
        getSubmitRequest()?.add("votes",VoteModel.CREATOR.toJsonArray(voteModels))
        getSubmitRequest()?.addProperty("maxVote", mMaxVote)
        return SummaryFragment.newInstance()
    }

    // MARK: - Helper
    private fun bindDataViewOrEdit() {
        val votes: ArrayList<VoteModel>?
        var maxVote = 0
        if (canEdit()) {
            // Edit mode requires a category model with at least one subcategory; the !! and [0]
            // throw otherwise.
            maxVote = getCategoryModel()?.subCategory!![0].maxVote
            val pollOptions = getCategoryModel()?.subCategory!![0]?.pollOptions
            votes = pollOptions
        } else {
            maxVote = getRequestModel()?.maxVote ?: 0
            // Only read-only mode enables Next here; in edit mode Next waits for the adapter's
            // first callback.
            enableNext(true)
            votes = getRequestModel()?.votes

        }
        // With no votes the list gets no adapter and mMaxVote stays 0.
        votes?.let {
            mAdapter.addAll(VoteModel.CREATOR.clone(it))
            mMaxVote = maxVote
            mAdapter.setCanEdit(canEdit())
            mAdapter.setMaxItemCanChoice(mMaxVote)
            requireView().findViewById<RecyclerView>(R.id.numberOfCouncil_pollsList).adapter = mAdapter
        }
    }

    private fun listenItemChanged() {
        mAdapter.setOnItemCheckedListener(object : NumberOfCouncilAdapter.OnItemCheckedListener {
            override fun onItemChecked(position: Int, item: VoteModel) {
                super.onItemChecked(position, item)
            }

            override fun onItemsChecked(items: SparseArray<VoteModel>) {
                // Unchecking the last option disables Next again.
                enableNext(items.size() > 0)
            }
        })
    }
}
