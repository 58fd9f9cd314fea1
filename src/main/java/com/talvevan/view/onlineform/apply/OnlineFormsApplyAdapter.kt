/*
 * Binds each online-form category to a reusable row showing its name, an optional block label
 * taken from its unit, and an image chosen by its template id.
 */
package com.talvevan.view.onlineform.apply

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.talvevan.R
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter
import com.talvevan.view.onlineform.CategoryLocalImage
import com.talvevan.view.onlineform.model.OFCategoryModel

class OnlineFormsApplyAdapter : BaseAdapter<OFCategoryModel>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<OFCategoryModel> {
        val view = createView(R.layout.adapter_online_forms_apply, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder<OFCategoryModel>(itemView) {
        override fun bindData(data: OFCategoryModel) {
            itemView.findViewById<TextView>(R.id.adapterOnlineFormsApply_title).text = data.name

            // The label is hidden first because holders are reused. Without this step, a recycled
            // row would keep the block label of a previous category.
            itemView.findViewById<TextView>(R.id.adapterOnlineFormsApply_proxyBlk).visibility = View.GONE
            val proxyCategory = data.unit
            if (proxyCategory != null) {
                itemView.findViewById<TextView>(R.id.adapterOnlineFormsApply_proxyBlk).visibility = View.VISIBLE
                // Comparing with true makes a null flag count as false. For example, a blkString
                // of 12 gives "Proxy Blk 12" when the flag is true and "Blk 12" otherwise.
                itemView.findViewById<TextView>(R.id.adapterOnlineFormsApply_proxyBlk).text = if (proxyCategory.isHolderProxyUnit == true) {
                    "Proxy Blk " + proxyCategory.blkString
                } else {
                    "Blk " + proxyCategory.blkString
                }
            }
            // Glide loads whatever CategoryLocalImage returns for this template id into the row's
            // image view, replacing the image left in a recycled row.
            val id = data.categoryTemplateId
            Glide.with(itemView.context)
                .load(CategoryLocalImage.getCategoryImageFromType(id))
                .into(itemView.findViewById<ImageView>(R.id.adapterOnlineFormsApply_image))
        }
    }
}
