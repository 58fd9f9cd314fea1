/*
 * Shows election candidates as rows with a check icon and caps how many of them can be voted. Each
 * click recounts the voted items from the data, refuses a new vote once that count reaches the
 * cap, flips isVoted on the clicked item, redraws that row and passes the voted set to the
 * listener. The cap and the listener are read when a click happens, but the edit flag is read
 * while a row is bound, so setCanEdit must come before rows are bound.
 */
package com.talvevan.view.onlineform.common

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talvevan.R
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter
import com.talvevan.view.customview.smarttextview.textview.StateIconView

class ElectionOfCouncilAdapter : BaseAdapter<VoteModel>() {

    /**
     * With the default of 0, no new vote is accepted, though items that are already voted can
     * still be unvoted.
     */
    private var maxItemCanChoice = 0
    private var mListener: OnItemCheckedListener? = null
    /**
     * Read only in bindData: rows bound while this is false get no click handler attached.
     */
    private var mCanEdit: Boolean = true
    /**
     * Holds the voted items, keyed by adapter position. Each click rebuilds it from the data, so
     * items loaded as isVoted count too.
     */
    private val mItemsChecked = SparseArray<VoteModel>()

    /**
     * Both methods have empty default bodies, so an implementer overrides only the one it needs.
     */
    interface OnItemCheckedListener {
        fun onItemsChecked(items: SparseArray<VoteModel>) {}
        fun onItemChecked(position: Int, item: VoteModel) {}
    }

    /**
     * Counts isVoted over all data.
     */
    fun countItemSelected(): Int {
        // Null items from getItemAt are skipped, so five items with two voted give 2; the fragment
        // subtracts this from the cap for the votes-left text.
        var count = 0
        for (i in 0 until itemCount) {
            val item = getItemAt(i)
            if (item?.isVoted == true)
                count++
        }
        return count
    }

    fun setMaxItemCanChoice(maxItem: Int) {
        maxItemCanChoice = maxItem
    }

    fun setOnItemCheckedListener(listener: OnItemCheckedListener?) {
        this.mListener = listener
    }

    fun setCanEdit(canEdit: Boolean) {
        this.mCanEdit = canEdit
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter.BaseViewHolder<VoteModel> {
        return ViewHolder(createView(R.layout.adapter_online_form_poll_item, parent, false))
    }

    inner class ViewHolder(itemView: View) : BaseAdapter.BaseViewHolder<VoteModel>(itemView) {
        override fun bindData(data: VoteModel) {
            itemView.findViewById<TextView>(R.id.ofPollItem_name).text = data.candidateName
            itemView.findViewById<TextView>(R.id.ofPollItem_block).text = data.candidateUnit
            itemView.findViewById<TextView>(R.id.ofPollItem_proposer)
                    .text = String.format("Proposer: ${data.proposer}")
            itemView.findViewById<TextView>(R.id.ofPollItem_seconder)
                    .text = String.format("Seconder: ${data.seconder}")
            // The icon and the whole row both take the vote state, so each shows it after a
            // rebind.
            itemView.findViewById<StateIconView>(R.id.ofPollItem_checkbox).isSelected = data.isVoted
            itemView.isSelected = data.isVoted
            if (mCanEdit) {
                itemView.findViewById<StateIconView>(R.id.ofPollItem_checkbox).setOnClickListener {

                    // Rebuilt before the cap check so that votes loaded with the data, or changed
                    // outside a click, count toward the limit.
                    mItemsChecked.clear()
                    for (i in 0 until itemCount) getItemAt(i)?.takeIf { it.isVoted }?.let { mItemsChecked.put(i, it) }
                    //Get item
                    val item = getItemAt(adapterPosition)
                    if (null != item) {
                        // With a cap of 3 and three voted items, clicking a fourth returns with no
                        // change and no event, while clicking one of the three still passes and
                        // leaves 2.
                        if (!item.isVoted && mItemsChecked.size() >= maxItemCanChoice)
                            return@setOnClickListener

                        // After the flip, the set is updated, notifyItemChanged rebinds the row to
                        // show the new state, and the listener gets this same SparseArray
                        // instance, which the next click clears and refills.
                        item.isVoted = !item.isVoted
                        if (item.isVoted)
                            mItemsChecked.put(adapterPosition, item)
                        else mItemsChecked.remove(adapterPosition)

                        //Notify change
                        notifyItemChanged(adapterPosition)

                        //Send event
                        mListener?.onItemsChecked(mItemsChecked)
                    }
                }
            }
        }
    }
}
