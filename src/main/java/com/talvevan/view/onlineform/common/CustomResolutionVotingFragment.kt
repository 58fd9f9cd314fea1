/*
 * Online form step that shows a sub-category's poll options for voting, or a saved request's votes
 * read-only. onViewCreated reads the sub-category argument and registers the listener that enables
 * Next only while an option is checked. It then fills and attaches the adapter. next() writes the
 * options and the vote limit into the submit request and moves on to the summary.
 */
package com.talvevan.view.onlineform.common

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import com.talvevan.R
import com.talvevan.view.onlineform.model.OFSubCategoryModel
import java.util.ArrayList

class CustomResolutionVotingFragment : BaseOFFragment() {
    private val mAdapter: CustomResolutionVotingAdapter by lazy {
        CustomResolutionVotingAdapter()
    }
    private var mSubCategory: OFSubCategoryModel? = null
    private var mMaxVote: Int = 0

    override fun next() : Fragment? {
        // Serialises the adapter's current options with the isVoted flags set by clicks; with no
        // submit request both writes are skipped.
        getSubmitRequest()?.add("votes", VoteModel.toJsonArray(mAdapter.data))
        getSubmitRequest()?.addProperty("maxVote", mMaxVote)
        return SummaryFragment.newInstance()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mSubCategory = arguments?.getParcelable(RESOLUTION_SUB_CATEGORY)
        this.view!!.findViewById<RecyclerView>(R.id.customResolution_pollsList).layoutManager = LinearLayoutManager(context)
        listenItemChanged()
        bindDataViewOrEdit()
    }

    private fun bindDataViewOrEdit(){
        val isEdit = canEdit()
        val data: ArrayList<VoteModel>?
        val maxVote: Int
        if(isEdit){
            // In edit mode the limit comes from the chosen sub-category, else the first one; the !!
            // throws if subCategory is null.
            maxVote = mSubCategory?.maxVote ?: getCategoryModel()?.subCategory!![0].maxVote
            data = mSubCategory?.pollOptions
        } else {
            // Read-only mode takes the limit and votes from the saved request, using 0 when no
            // limit is stored.
            maxVote = getRequestModel()?.maxVote ?: 0
            // The adapter attaches no click handlers in this mode, so the listener never fires and
            // Next must be enabled here.
            enableNext(true)
            data = getRequestModel()?.votes
        }

        // If no options are found, the adapter is never attached and mMaxVote stays 0.
        data?.let {
            mAdapter.addAll(VoteModel.clone(it))
            mMaxVote = maxVote
            mAdapter.setCanEdit(canEdit())
            mAdapter.setMaxItemCanChoice(mMaxVote)
            view!!.findViewById<RecyclerView>(R.id.customResolution_pollsList).adapter = mAdapter
        }
    }

    private fun listenItemChanged(){
        mAdapter.setOnItemCheckedListener(object : CustomResolutionVotingAdapter.OnItemCheckedListener{
            override fun onItemsChecked(items: SparseArray<VoteModel>) {
                val hasCheckedItem = items.size() > 0
                // Unchecking the only chosen option yields an empty array and disables Next again.
                enableNext(hasCheckedItem)
            }
        })

    }

    override fun getLayoutRes(): Int = R.layout.fragment_online_form_custom_resolution_voting_

    companion object {
        const val RESOLUTION_SUB_CATEGORY = "resolution_sub_category"
        fun newInstance(bundle: Bundle? = null) : Fragment {
            val fragment = CustomResolutionVotingFragment()
            // Without a bundle there are no arguments, so mSubCategory stays null and edit mode
            // falls back to the first sub-category.
            if (bundle != null){
                fragment.arguments = bundle
            }
            return fragment
        }
    }
}
