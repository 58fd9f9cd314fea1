/*
 * Shows visitors as swipeable rows and reports call and delete taps to listeners that the host
 * sets. The adapter creates one ViewHolder per row. Each holder fills its row from a VisitorsModel
 * and listens to its row's call button, delete button and swipe layout. All holders share the
 * adapter's record of the open swipe layout, so opening one row closes the one opened before.
 */
package com.talvevan.view.vmsvisitor

import android.view.View
import android.view.ViewGroup

import com.daimajia.swipe.SwipeLayout
import com.talvevan.R
import com.talvevan.utilitiy.DateUtils
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter
import kotlinx.android.synthetic.main.adapter_visitors_item.view.*

import java.text.SimpleDateFormat
import java.util.Date

class VisitorsAdapter: BaseAdapter<VisitorsModel>() {

    private var mListener: OnCallClickListener? = null
    private var mDeleteListener: OnDeleteItemListener<VisitorsModel>? = null

    fun setCallClickListener(listener: OnCallClickListener) {
        this.mListener = listener
    }

    fun setOnDeleteItemListener(listener: OnDeleteItemListener<VisitorsModel>?) {
        this.mDeleteListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<VisitorsModel> {
        val v = createView(R.layout.adapter_visitors_item, parent, false)
        return ViewHolder(v)
    }

    /**
     * Shared by every holder of this adapter. Null until the first row is swiped open.
     */
    private var mCurrentSwipeLayoutOpen: SwipeLayout? = null

    inner class ViewHolder(itemView: View):BaseViewHolder<VisitorsModel>(itemView),
            View.OnClickListener, VMSSimpleSwipeListener {

        /**
         * The item is looked up by the holder's current position at click time, so it still
         * matches the row after the list shifts.
         */
        override fun onClick(v: View?) {
            when (v) {
                itemView.visitorsItem_call -> {
                    mListener?.onCall(getItemAt(adapterPosition)?.phone)
                }
                itemView.visitorsItem_delete -> {
                    mDeleteListener?.onDeleteItem(adapterPosition, getItemAt(adapterPosition))
                }
            }
        }

        // Only one row stays swiped open at a time
        override fun onOpen(layout: SwipeLayout?) {
            // A second open event from the same layout leaves it open. A different layout closes
            // the old one with animation before it is recorded.
            if (mCurrentSwipeLayoutOpen != layout) mCurrentSwipeLayoutOpen?.close(true)
            mCurrentSwipeLayoutOpen = layout
        }

        override fun bindData(data: VisitorsModel) {
            itemView.visitorsItem_category.text = data.vmsCategory?.name
            itemView.visitorsItem_subCategory.text = data.vmsSubCategory?.name

            // The company line is hidden when the name is null or empty. It is shown again on
            // rebind, because recycled rows may arrive hidden.
            if (data.companyName.isNullOrEmpty()) {
                itemView.visitorsItem_companyName.visibility = View.GONE
            } else {
                itemView.visitorsItem_companyName.visibility = View.VISIBLE
                itemView.visitorsItem_companyName.text = data.companyName
            }

            // Null parts become empty, so a visitor with no vehicle number shows the name followed
            // by a trailing space.
            itemView.visitorsItem_visitorName.text = String.format("%s %s", data.name.orEmpty(), data.vehicleNumber.orEmpty())
            itemView.visitorsItem_dateIn.text = String.format("%s", DateUtils.vmsConvertDateString(data.timeIn.orEmpty(), "h:mm a | EEE dd MMM yy", null))

            // The check-out label and date appear only when timeOut is non-empty. Otherwise both
            // are hidden, so a recycled row cannot keep an old date.
            if(!data.timeOut.isNullOrEmpty()){
                itemView.visitorsItem_dateOut.text = String.format("%s", DateUtils.vmsConvertDateString(data.timeOut, "h:mm a | EEE dd MMM yy", null))
                itemView.visitorsItem_outText.visibility = View.VISIBLE
                itemView.visitorsItem_dateOut.visibility = View.VISIBLE
            } else {
                itemView.visitorsItem_outText.visibility = View.GONE
                itemView.visitorsItem_dateOut.visibility = View.GONE
            }

            itemView.visitorsItem_call.setOnClickListener(this)
            itemView.visitorsItem_delete.setOnClickListener(this)
            // Removing before adding keeps a rebound, recycled row from holding the same listener
            // twice.
            itemView.visitorsItem_swipeLayout.removeSwipeListener(this)
            itemView.visitorsItem_swipeLayout.addSwipeListener(this)

        }
    }

}

/**
 * Turns epoch milliseconds into the row date pattern with US month and day names, in the device's
 * default time zone. Null input gives null.
 */
fun Long?.formatDate(): String? {
    if(this == null) return null
    val date = Date(this)
    val sdf = SimpleDateFormat("h:mm a | EEE dd MMM yy", java.util.Locale.US)
    return sdf.format(date)
}
