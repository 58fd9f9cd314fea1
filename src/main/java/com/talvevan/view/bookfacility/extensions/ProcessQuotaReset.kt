/*
 * Fills three quota text views from a FacilityQoutaModel. With no limit, all three are hidden.
 * Otherwise they show the remaining count, a label chosen by the caller through textResId, and the
 * reset time from endTime formatted for timeZone.
 */
package com.talvevan.view.bookfacility.extensions

import android.content.Context
import android.view.View
import android.widget.TextView
import com.talvevan.R
import com.talvevan.entities.models.FacilityQoutaModel
import com.talvevan.utilitiy.DateUtils

class ProcessQuotaReset {

    companion object {
        fun initQuotaReset(
            context: Context,
            quotaModel: FacilityQoutaModel,
            tvBookingQuotaNormalRemain: TextView,
            tvBookingQuotaNormal2: TextView,
            tvBookingQuotaNormalInfo: TextView,
            textResId: Int,
            timeZone: String
        ) {
            // The three views are shown or hidden together, so callers never see a partial quota
            // block.
            if (quotaModel.isNoLimit) {
                tvBookingQuotaNormalRemain.visibility = View.GONE
                tvBookingQuotaNormal2.visibility = View.GONE
                tvBookingQuotaNormalInfo.visibility = View.GONE
            } else {
                tvBookingQuotaNormalRemain.visibility = View.VISIBLE
                tvBookingQuotaNormal2.visibility = View.VISIBLE
                tvBookingQuotaNormalInfo.visibility = View.VISIBLE

                tvBookingQuotaNormalRemain.text = quotaModel.remain.toString()
                tvBookingQuotaNormal2.text = context.resources.getString(textResId)

                // The reset prefix and the formatted time are joined with no separator, so any
                // spacing must come from the string resource.
                val whenTimeResetString = context.resources.getString(R.string.booking_qouta_reset) + DateUtils.getQuotaResetTimeForBookingDialogTime(quotaModel.endTime, timeZone)
                tvBookingQuotaNormalInfo.text = whenTimeResetString
            }
        }
    }
}
