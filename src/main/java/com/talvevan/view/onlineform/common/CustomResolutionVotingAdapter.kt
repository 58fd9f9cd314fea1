/*
 * Lists vote options and lets the user keep at most one selected by tapping its title. A click
 * clears what mItemsChecked records, toggles the tapped option, records it if voted and passes the
 * set to the listener. setCanEdit should be called before rows bind, since click handlers attach
 * only while mCanEdit is true.
 */
package com.talvevan.view.onlineform.common

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import com.talvevan.R
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter
import com.talvevan.view.customview.smarttextview.textview.StateTextView

class CustomResolutionVotingAdapter : BaseAdapter<VoteModel>(){
    private var mListener: OnItemCheckedListener? = null
    private var maxItemCanChoice = 0
    private var mCanEdit = true

    /**
     * Maps adapter position to the option checked by a click; after any click it holds zero or one
     * entry. Votes already set in the bound data are not entered here.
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
        val itemView = createView(R.layout.adapter_online_form_custom_resolution_item, parent, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder<VoteModel>(itemView){
        override fun bindData(data: VoteModel) {
            itemView.findViewById<StateTextView>(R.id.customResolutionItem_title).text = data.text
            itemView.findViewById<StateTextView>(R.id.customResolutionItem_title).isSelected = data.isVoted

            if(mCanEdit){
                itemView.findViewById<StateTextView>(R.id.customResolutionItem_title).setOnClickListener {
                    // Find previous checked item and cancel checked
                    val item = getItemAt(adapterPosition)
                    item?.let { it ->
                        val wasVoted = it.isVoted
                        clearSelected()
                        mItemsChecked.clear()

                        it.isVoted = !wasVoted

                        if(it.isVoted) mItemsChecked.put(adapterPosition, it)
                        else mItemsChecked.remove(adapterPosition)

                        notifyItemChanged(adapterPosition)
                        mListener?.onItemsChecked(mItemsChecked)
                    }
                }
            }
        }

        private fun clearSelected(){
            // Resets each recorded option and redraws its row; the caller empties mItemsChecked
            // afterwards.
            for (loop in 0 until mItemsChecked.size()) {
                val key = mItemsChecked.keyAt(loop)
                data[key].isVoted = false
                notifyItemChanged(key)
            }
        }
    }

    /**
     * Both methods have empty default bodies, so a listener overrides only what it needs; the
     * click handler calls onItemsChecked.
     */
    interface OnItemCheckedListener{
        fun onItemChecked(position: Int, item: VoteModel) {

        }

        fun onItemsChecked(items: SparseArray<VoteModel>){

        }
    }
}
