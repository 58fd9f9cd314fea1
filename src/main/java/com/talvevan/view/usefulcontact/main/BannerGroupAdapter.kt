/*
 * Renders a list of banner groups, each as a row with either a title or a divider, above a nested
 * RecyclerView of banners. onCreateViewHolder inflates the row layout, and bindData fills it by
 * building a new BannerAdapter from the group's type and banners and handing it the adapter-level
 * email handler.
 */
package com.talvevan.view.usefulcontact.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.talvevan.R
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter
import com.talvevan.view.usefulcontact.models.UsefulContactBannerGroupModel

class BannerGroupAdapter(var sendmailHandler: ICanSendEmail?)
    : BaseAdapter<UsefulContactBannerGroupModel>() {

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): BaseViewHolder<UsefulContactBannerGroupModel> {
        return ViewHolder(createView(R.layout.layout_main_useful_contact_banner_group_item,
                parent))
    }

    inner class ViewHolder(v: View) : BaseViewHolder<UsefulContactBannerGroupModel>(v) {

        override fun bindData(data: UsefulContactBannerGroupModel) {

            // A null isDisplayName falls to the else branch, so the title is shown unless the flag
            // is explicitly false.
            if (data.isDisplayName == false) {
                itemView.findViewById<View>(R.id.mucBannerGroupItem_divider).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.mucBannerGroupItem_title).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.mucBannerGroupItem_divider).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.mucBannerGroupItem_title).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.mucBannerGroupItem_title).text =
                        data.name!!.trim()
            }
            val rcvData = itemView.findViewById<RecyclerView>(R.id.mucBannerGroupItem_data)
            for (idx in 0 until rcvData.itemDecorationCount) {
                rcvData.removeItemDecorationAt(idx)
            }

            // Each bind builds a fresh inner adapter that replaces whatever a recycled row held;
            // sendmailHandler is read here, so reassigning it reaches only rows bound afterwards.
            val rcvAdap = BannerAdapter(data.type, sendmailHandler)
            rcvAdap.addAll(data.banners ?: emptyList())
            rcvData.adapter = rcvAdap
        }

    }
}
