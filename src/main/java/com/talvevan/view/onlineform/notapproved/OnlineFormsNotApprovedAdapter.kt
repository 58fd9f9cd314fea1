/*
 * Renders each rejected request as a row with its category, sender, sent and rejection dates,
 * rejection reason and category icon. A resubmit button on the row opens the receipt detail screen
 * for that request. The view holder looks up its views by id on every bind.
 */
package com.talvevan.view.onlineform.notapproved

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.talvevan.R
import com.talvevan.utilitiy.DateUtils
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter
import com.talvevan.view.customview.smarttextview.textview.SmartTextView
import com.talvevan.view.onlineform.CategoryLocalImage
import com.talvevan.view.onlineform.flow.ReceiptDetailActivity
import com.talvevan.view.onlineform.model.OFRequestModel

class OnlineFormsNotApprovedAdapter : BaseAdapter<OFRequestModel>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<OFRequestModel> {
        val view = createView(R.layout.adapter_online_forms_not_approved_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder<OFRequestModel>(itemView) {
        override fun bindData(data: OFRequestModel) {
            itemView.findViewById<TextView>(R.id.onlineFormsNotApproved_categoryName).text = data.onlineFormCategory?.name
            itemView.findViewById<TextView>(R.id.onlineFormsNotApproved_userName).text = data.user?.fullName
            // Both dates pass null as the second DateUtils argument, and each formatted date is
            // inserted into a fixed English phrase.
            itemView.findViewById<TextView>(R.id.onlineFormsNotApproved_sentOn).text = String.format("Sent on %s", DateUtils.getOFListFormatDate(data.createdDate, null))
            itemView.findViewById<TextView>(R.id.onlineFormsSent_notApprovedDate).text = String.format(" on %s", DateUtils.getOFListFormatDate(data.rejectedDate, null))
            itemView.findViewById<TextView>(R.id.onlineFormsNotApproved_message).text = data.rejectedReason
            // A missing category or template id falls back to an empty type string for the image
            // lookup.
            Glide.with(itemView.context)
                    .load(CategoryLocalImage.getCategoryImageFromType(data.onlineFormCategory?.categoryTemplateId
                            ?: ""))
                    .into(itemView.findViewById<View>(R.id.onlineFormsNotApproved_image) as ImageView)
            // adapterPosition is read when the click happens, not at bind time. The item and
            // position passed on therefore reflect any rows removed since this row was bound.
            itemView.findViewById<SmartTextView>(R.id.onlineFormsNotApproved_resubmit).setOnClickListener { v ->
                ReceiptDetailActivity.start(v.getContext(), getItemAt(adapterPosition), adapterPosition)
            }
        }
    }
}
