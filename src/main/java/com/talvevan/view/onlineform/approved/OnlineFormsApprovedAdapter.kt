/*
 * Renders each approved online-form request as a list row with a proxy label, the requester's
 * name, the category, the sent and approved dates, a category image and a coloured payment status
 * line. bindData fills the plain fields, then picks one of four status builders depending on
 * whether the fee and the deposit fee are zero or positive. Those builders compose text from
 * getFeeStatus and getDepositFeeStatus and pass it to setStatusText for colouring. Tapping a row
 * opens the receipt detail screen with the item and its position.
 */
package com.talvevan.view.onlineform.approved

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.talvevan.R
import com.talvevan.extensions.spanTextColor
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.DateUtils
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter
import com.talvevan.view.onlineform.CategoryLocalImage
import com.talvevan.view.onlineform.flow.ReceiptDetailActivity
import com.talvevan.view.onlineform.model.OFRequestModel
import kotlinx.android.synthetic.main.adapter_online_forms_approved_item.view.*

class OnlineFormsApprovedAdapter : BaseAdapter<OFRequestModel>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<OFRequestModel> {
        return ViewHolder(createView(R.layout.adapter_online_forms_approved_item, parent, false))
    }


    inner class ViewHolder(itemView: View) : BaseViewHolder<OFRequestModel>(itemView) {

        override fun bindData(data: OFRequestModel) {
            // For a proxied request the row shows the requesting user's name and a proxy label.
            // Otherwise the label is hidden and the form owner's name is used. Both branches set
            // visibility because recycled views keep the previous row's state.
            val userName = if (data.isProxied) {
                itemView.onlineFormsApproved_proxy.visibility = View.VISIBLE
                itemView.onlineFormsApproved_proxy.text = "Proxy for Blk ${data.proxyUnitName}"
                data.requestedByUser?.fullName
            } else {
                itemView.onlineFormsApproved_proxy.visibility = View.GONE
                data.user?.fullName
            }
            itemView.onlineFormsApproved_categoryName.text = data.onlineFormCategory?.name
            itemView.onlineFormsApproved_userName.text = userName
            itemView.onlineFormsApproved_sentOn.text = String.format("Sent on %s", DateUtils.getOFListFormatDate(data.createdDate, null))
            itemView.onlineFormsSent_approvedDate.text = String.format(" on %s", DateUtils.getOFListFormatDate(data.approvedDate, null))
            Glide.with(itemView.context)
                    .load(CategoryLocalImage.getCategoryImageFromType(data.onlineFormCategory?.categoryTemplateId
                            ?: ""))
                    .into(itemView.onlineFormsApproved_image)


            // Null fees count as zero, so a fee of null with a depositFee of 30 is read as 0 and
            // 30, and the when below picks fee0DepositFee.
            val fee = data.fee ?: 0f
            val depositFee = data.depositFee ?: 0f


            when {
                fee == 0f && depositFee == 0f -> { /*fee 0 & depositFee 0*/
                    fee0DepositFee0()
                }
                fee > 0 && depositFee == 0f -> {/*fee > 0 & depositFee 0*/
                    feeDepositFee0(data)
                }
                fee == 0f && depositFee > 0 -> {/*fee 0 & depositFee > 0*/
                    fee0DepositFee(data)
                }
                fee > 0 && depositFee > 0 -> {/*fee > 0 & depositFee > 0*/
                    feeDepositFee(data)
                }
            }

            itemView.onlineFormsApproved_view.setOnClickListener {
                // adapterPosition is read at click time, so it reflects the row's current place
                // after earlier rows have been removed.
                ReceiptDetailActivity.start(it.context, getItemAt(adapterPosition), adapterPosition)
            }
        }


        private fun fee0DepositFee0() {
            itemView.onlineFormsSent_statusText.visibility = View.GONE
        }

        /**
         * Used when only a fee applies. The fee text is built from the first payment transaction,
         * not from data.fee.
         */
        private fun feeDepositFee0(data: OFRequestModel) {
            // With no payment transaction the status view is hidden.
            if (!data.paymentTransaction.isNullOrEmpty()) {
                itemView.onlineFormsSent_statusText.visibility = View.VISIBLE
                /*fee > 0 && depositFee == 0*/
                setStatusText(getFeeStatus(data))
            } else {
                itemView.onlineFormsSent_statusText.visibility = View.GONE
            }

        }

        /**
         * The status line is made visible even when getDepositFeeStatus returns an empty string
         * for an unrecognised deposit status.
         */
        private fun fee0DepositFee(data: OFRequestModel) {
            itemView.onlineFormsSent_statusText.visibility = View.VISIBLE
            setStatusText(getDepositFeeStatus(data))

        }

        private fun feeDepositFee(data: OFRequestModel) {
            itemView.onlineFormsSent_statusText.visibility = View.VISIBLE
            // The fee part comes first, then the deposit part after a space. With an unrecognised
            // deposit status the text is just the fee part plus a trailing space.
            val statusText = "${getFeeStatus(data)} ${getDepositFeeStatus(data)}"
            setStatusText(statusText)
        }


        private fun getFeeStatus(data: OFRequestModel): String {
            // Only the first payment transaction counts, and its status is matched ignoring case.
            // A missing transaction or null status compares unequal, which gives the plain "Fee"
            // form. A missing amount is formatted as 0.
            return if (data.paymentTransaction?.getOrNull(0)?.status.equals("refunded", true)) {
                String.format("Fee Refunded %s", CommonUtils.formatUSPrice(data.paymentTransaction?.getOrNull(0)?.totalAmount?.toDouble()
                        ?: 0.toDouble()))
            } else {
                String.format("Fee %s", CommonUtils.formatUSPrice(data.paymentTransaction?.getOrNull(0)?.totalAmount?.toDouble()
                        ?: 0.toDouble()))
            }
        }

        private fun getDepositFeeStatus(data: OFRequestModel): String {
            // Lower-casing both sides makes the match ignore case, so "ONHOLD" and "onhold" both
            // hit the first branch. A null status matches no branch and yields an empty string.
            val depositStatus = data.depositStatus?.toLowerCase()
            return when {
                depositStatus == "OnHold".toLowerCase() -> {
                    String.format("Deposit On Hold %s", CommonUtils.formatUSPrice(data.depositFee?.toDouble() ?: 0.toDouble()))
                }
                depositStatus == "Returned".toLowerCase() -> {
                    String.format("Deposit Released %s", CommonUtils.formatUSPrice(data.depositFee?.toDouble() ?: 0.toDouble()))
                }
                depositStatus == "Forfeited".toLowerCase() -> {
                    // If the first deposit transaction of a forfeited deposit was refunded, the
                    // row shows "Deposit Refunded" with the full deposit fee. Otherwise it shows
                    // the forfeit fee.
                    if (data.depositTransaction?.getOrNull(0)?.status.equals("refunded", true)) {/*if refund deposit fee*/
                        String.format("Deposit Refunded %s", CommonUtils.formatUSPrice(data.depositFee?.toDouble() ?: 0.toDouble()))
                    } else {
                        String.format("Deposit Forfeited %s", CommonUtils.formatUSPrice(data.forfeitFee.toDouble()))
                    }
                }
                depositStatus == "refunded".toLowerCase() -> {
                    // Shows the forfeit fee when it is positive, otherwise the deposit fee. A
                    // forfeitFee of 50 with a depositFee of 200 shows 50, and a forfeitFee of 0
                    // shows 200.
                    String.format("Deposit Refunded %s", CommonUtils.formatUSPrice(
                            (if (data.forfeitFee > 0)
                                data.forfeitFee else data.depositFee)?.toDouble()
                            ?: 0.toDouble()))
                }
                else -> ""
            }
        }


        private fun setStatusText(statusText: String) {
            // Every label phrase the status builders can produce is given its own colour through
            // spanTextColor.
            itemView.onlineFormsSent_statusText.text = statusText.spanTextColor("Fee", Color.parseColor("#5BC6CC"))
                    .spanTextColor("Fee Refunded", Color.parseColor("#F2994A"))
                    .spanTextColor("Deposit On Hold", Color.parseColor("#5BC6CC"))
                    .spanTextColor("Deposit Released", Color.parseColor("#219653"))
                    .spanTextColor("Deposit Forfeited", Color.parseColor("#FFB0A1"))
                    .spanTextColor("Deposit Refunded", Color.parseColor("#F2994A"))
        }
    }

}
