/*
 * Binds invitation rows showing a title, a visitor name and a formatted ETA, with a call button
 * and a delete button inside a swipe layout. Clicks are not handled here. They are passed to
 * listeners set from outside, along with the row's adapter position or its item's phone. The
 * adapter keeps one reference to the open swipe layout, shared by all view holders, so opening a
 * row closes the one opened before it.
 */
package com.talvevan.view.vmsvisitor

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.daimajia.swipe.SwipeLayout
import com.talvevan.R
import com.talvevan.utilitiy.DateUtils
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter

class VisitorInviteAdapter : BaseAdapter<VisitorInviteModel>() {
    private var mListener: OnCallClickListener? = null
    /**
     * Shared by every ViewHolder; it holds the last row swiped open, or null before any row opens.
     */
    private var mCurrentSwipeLayoutOpen: SwipeLayout? = null

    fun setOnCallClickListener(listener: OnCallClickListener) {
        mListener = listener
    }

    private var mDeleteListener: OnDeleteItemListener<VisitorInviteModel>? = null
    fun setOnDeleteItemListener(onDeleteItemListener: OnDeleteItemListener<VisitorInviteModel>?) {
        mDeleteListener = onDeleteItemListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<VisitorInviteModel> {
        val view = createView(R.layout.adapter_visitor_invite_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder<VisitorInviteModel>(itemView), View.OnClickListener, VMSSimpleSwipeListener {
        // Only one item may stay swiped open at a time
        override fun onOpen(swipeLayout: SwipeLayout?) {
            // Skips closing when the same layout reports open again, so a row never closes itself.
            if (mCurrentSwipeLayoutOpen != swipeLayout) mCurrentSwipeLayoutOpen?.close(true)
            mCurrentSwipeLayoutOpen = swipeLayout
        }

        override fun onClick(view: View?) {
            when {
                // adapterPosition is read at click time, not bind time, so it follows rows that
                // moved after binding.
                view == itemView.findViewById<ImageView>(R.id.visitorsItem_call) -> mListener?.onCall(getItemAt(adapterPosition)?.phone)
                view == itemView.findViewById<FrameLayout>(R.id.visitorInviteItem_delete) -> mDeleteListener?.onDeleteItem(adapterPosition, getItemAt(adapterPosition))
            }
        }

        override fun bindData(data: VisitorInviteModel) {
            itemView.findViewById<TextView>(R.id.visitorInviteItem_title).text = data.invitationTitle
            itemView.findViewById<TextView>(R.id.visitorInviteItem_inviteName).text = data.name
            // The ETA is formatted with an hour, minute, AM/PM, weekday, day, month and two-digit
            // year pattern.
            itemView.findViewById<TextView>(R.id.visitorsItem_inviteDate).text = DateUtils.vmsConvertDateString(data.eta, "h:mm a | EEE dd MMM yy", null)
            itemView.findViewById<ImageView>(R.id.visitorsItem_call).setOnClickListener(this)
            itemView.findViewById<FrameLayout>(R.id.visitorInviteItem_delete).setOnClickListener(this)
            // Removing before adding stops a recycled holder from registering itself twice on the
            // same swipe layout when it is bound again.
            itemView.findViewById<SwipeLayout>(R.id.visitorInviteItem_swipeLayout).removeSwipeListener(this)
            itemView.findViewById<SwipeLayout>(R.id.visitorInviteItem_swipeLayout).addSwipeListener(this)
        }
    }
}
