/*
 * Binds vote options to rows with a checkbox and caps how many can be checked at maxItemCanChoice.
 * Each tap rebuilds the checked set from the items' isVoted flags. It then toggles the tapped item
 * only when the cap allows it, refreshes that row and passes the whole set to the listener. The
 * owning fragment sets the cap, the edit flag and the listener.
 */
package com.talvevan.view.onlineform.common

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talvevan.R
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter
import com.talvevan.view.customview.smarttextview.textview.StateIconView

class NumberOfCouncilAdapter: BaseAdapter<VoteModel>() {

    internal var mListener: OnItemCheckedListener? = null
    /**
     * Starts at 0, so until it is set no item can be newly checked, though checked items can still
     * be unchecked.
     */
    private  var maxItemCanChoice: Int = 0
    private var mCanEdit: Boolean = true
    /**
     * Maps adapter position to checked item; the same instance is handed to the listener and
     * refilled on each tap.
     */
    private val mItemsChecked = SparseArray<VoteModel>()
    fun setMaxItemCanChoice(maxItem: Int) {
        maxItemCanChoice = maxItem
    }

    fun setOnItemCheckedListener(listener: OnItemCheckedListener?) {
        mListener = listener
    }

    fun setCanEdit(canEdit: Boolean) {
        mCanEdit = canEdit
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<VoteModel> {
        return ViewHolder(createView(R.layout.adapter_online_form_vote_item, parent, false))
    }


    inner class ViewHolder(itemView: View) : BaseViewHolder<VoteModel>(itemView) {
        override fun bindData(data: VoteModel) {
            itemView.findViewById<TextView>(R.id.ofVoteItem_name).text = data.text
            itemView.findViewById<StateIconView>(R.id.ofVoteItem_checkbox).isSelected = data.isVoted
            itemView.isSelected = data.isVoted
            // A click listener is attached only when editing is allowed; otherwise rows just show
            // their voted state.
            if (mCanEdit) {
                itemView.findViewById<StateIconView>(R.id.ofVoteItem_checkbox).setOnClickListener {
                    mItemsChecked.clear()
                    // Recounting from the data keeps the cap in step with the current isVoted
                    // flags.
                    for (i in 0 until itemCount) getItemAt(i)?.takeIf { it.isVoted }?.let { mItemsChecked.put(i, it) }
                    getItemAt(adapterPosition)?.let { item ->
                        if (item.isVoted || mItemsChecked.size() < maxItemCanChoice) {
                            item.isVoted = !item.isVoted
                            if (item.isVoted) {
                                mItemsChecked.put(adapterPosition, item)
                            } else {
                                mItemsChecked.remove(adapterPosition)
                            }
                            notifyItemChanged(adapterPosition)
                            // The listener gets the shared map, which the next tap clears and
                            // refills.
                            mListener?.onItemsChecked(mItemsChecked)
                        }
                    }
                }
            }

        }
    }

    interface OnItemCheckedListener {
        /**
         * Both methods default to no-ops, so implementers override only what they need.
         */
        fun onItemChecked(position: Int, item: VoteModel) {}
        fun onItemsChecked(items: SparseArray<VoteModel>) {}
    }
}
