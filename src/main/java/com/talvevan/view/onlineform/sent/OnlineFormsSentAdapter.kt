/*
 * Builds list rows for sent online-form requests. Each row shows the category name, the sender's
 * full name, a "Sent on" date and a category image that Glide loads using the category template
 * id. Tapping the row's view button opens ReceiptDetailActivity for that item.
 */
package com.talvevan.view.onlineform.sent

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

class OnlineFormsSentAdapter: BaseAdapter<OFRequestModel>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<OFRequestModel> {
        val view = createView(R.layout.adapter_online_forms_sent_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View): BaseViewHolder<OFRequestModel>(itemView) {

        override fun bindData(data: OFRequestModel) {
            itemView.findViewById<TextView>(R.id.onlineFormsSent_categoryName).text = data.onlineFormCategory?.name
            itemView.findViewById<TextView>(R.id.onlineFormsSent_userName).text = data.user?.fullName
            itemView.findViewById<TextView>(R.id.onlineFormsSent_sentOn).text = "Sent on %s".format(DateUtils.getOFListFormatDate(data.createdDate, null))
            Glide.with(itemView.context)
                    .load(CategoryLocalImage.getCategoryImageFromType(data.onlineFormCategory?.categoryTemplateId ?: ""))
                    .into(itemView.findViewById<ImageView>(R.id.onlineFormsSent_image))
            // adapterPosition is read when the click happens, so the item opened is the one at the
            // row's current position, not the data first bound.
            itemView.findViewById<SmartTextView>(R.id.onlineFormsSent_view).setOnClickListener {
                ReceiptDetailActivity.start(it.context, getItemAt(adapterPosition))
            }
        }

    }
}
