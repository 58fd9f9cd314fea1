/*
 * Renders the receipt for one submitted online-form request. It colours a status block and fills
 * the fee and deposit sections from the request's status, amounts, deposit status and payment
 * transactions. newInstance writes the request and two flags straight into fields. onViewCreated
 * then calls navigateBindData, which branches on the lower-cased status into one of three bind
 * methods. Each of those picks one of four fee/deposit layouts by testing whether fee and
 * depositFee (null counted as 0) are zero or positive. next() closes the receipt activities and
 * may switch the list to its sent tab, and onDestroy posts a refresh event for resubmissions.
 */
package com.talvevan.view.onlineform.common

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.annotation.ColorInt
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.talvevan.R
import com.talvevan.events.EventCode
import com.talvevan.events.EventDispatcher
import com.talvevan.extensions.spanTextColor
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.DateUtils
import com.talvevan.utilitiy.TalveVanPreference
import com.talvevan.utilitiy.WebViewJavaScriptInterface
import com.talvevan.view.onlineform.MyWebView
import com.talvevan.view.onlineform.flow.OFProxyActivity
import com.talvevan.view.onlineform.flow.ReceiptDetailActivity
import com.talvevan.view.onlineform.model.OFRequestModel
import com.fenrotor.activities.BaseApplication

import kotlin.math.roundToInt

/**
 * Every bind method reaches widgets through view!!, so all of them may run only between
 * onViewCreated and view destruction.
 */
class ReceiptFragment : BaseOFFragment() {
    /**
     * Request being shown; when null, navigateBindData only hides the serial-number row and binds
     * nothing else.
     */
    private var mRequestModel: OFRequestModel? = null
    /**
     * Set by newInstance; when true, onDestroy posts the not-approved-tab refresh event.
     */
    private var mResubmit: Boolean = false
    /**
     * When true, the send-feedback note is hidden, and so is the AGM approved-message web view.
     */
    private var mIsViewApplication: Boolean = false

    companion object {
        /**
         * Pairs of container stroke and block fill per status; approved is the only status with a
         * separate block fill, while the other two reuse one value for both.
         */
        private val COLOR_AWAITING_APPROVAL = Color.parseColor("#F2C94C")
        private val COLOR_APPROVED = Color.parseColor("#5BC6CC")
        private val COLOR_APPROVED_BLOCK = Color.parseColor("#DEF4F5")
        private val COLOR_NOT_APPROVED = Color.parseColor("#FFB0A1")

        /**
         * Fields are assigned on the new instance before it is attached, so they are already set
         * when onViewCreated reads them; with all defaults the receipt shows no request data.
         */
        fun newInstance(requestModel: OFRequestModel? = null, resubmit: Boolean = false, isViewApplication: Boolean = false): Fragment {
            val fragment = ReceiptFragment()
            fragment.mRequestModel = requestModel
            fragment.mResubmit = resubmit
            fragment.mIsViewApplication = isViewApplication
            return fragment
        }
    }

    /**
     * Always returns null, so the base flow gets no next fragment. The receipt detail and proxy
     * activities are destroyed and the host activity is finished before the tab preference is
     * written.
     */
    override fun next(): Fragment? {
        BaseApplication.getInstance().destroyActivityByListClass(null, false, ReceiptDetailActivity::class.java, OFProxyActivity::class.java)
        activity?.finish()
        // The sent tab is selected only when canEdit() holds and the form is not one of the four
        // voting categories. The preference and the event are both set, for readers that check
        // either one.
        if (canEdit() && !isGoToApproved()) { // mark the sent request tab as active
            TalveVanPreference.putBoolean(context, "isTabSentRequest", true)
            EventDispatcher.getInstance().post(EventCode.ONLINE_FORM_TAB_SENT_SELECTED)
        }
        return null
    }

    /**
     * True only for the four voting template ids. A null category or template id gives null, which
     * is not in the list, so the result is false.
     */
    private fun isGoToApproved() = (mRequestModel?.onlineFormCategory?.categoryTemplateId) in arrayListOf("ElectionOfCouncilMembers", "CustomResolutionVoting", "ResolutionVoting", "NoOfCouncilMembers")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Next is enabled at once, because the receipt has no input to check before next() may
        // run.
        enableNext(true)
        navigateBindData()

        // The JavaScript interface is attached to the approved-message web view on every creation,
        // even though only AGM approvals later make it visible and load content.
        view.findViewById<MyWebView>(R.id.onlineFormsReceiptDetail_approvedMessage).apply { WebViewJavaScriptInterface.attachWebView(this, activity) }
    }

    private fun navigateBindData() {
        // The serial row is hidden first so that only the branch below can show it. For example, a
        // BicycleTag with serial "A12" shows the row, while a BicycleTag with an empty serial
        // keeps it hidden.
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceiptDetail_serialNumber).visibility = View.GONE
        mRequestModel?.also {
            if (!it.serialNumber.isNullOrEmpty() && (it.onlineFormCategory?.categoryTemplateId in arrayListOf("AccessCard", "BicycleTag", "VehicleRegistration"))) {
                view!!.findViewById<LinearLayout>(R.id.onlineFormsReceiptDetail_serialNumber).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.onlineFormsReceiptDetail_serial).text = it.serialNumber
            }

            view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_container).visibility = View.VISIBLE
            // Hidden when viewing an application or for AGM and voting forms; bindStatusRejected
            // and the AGM approved message may hide it again later.
            view!!.findViewById<TextView>(R.id.onlineFormsReceiptDetail_sendFeedbackNote).visibility = if (!mIsViewApplication && !isAGMRegistrationForm(it)) View.VISIBLE else View.GONE
            // Both sides are lower-cased, so "APPROVED" and "approved" pick the same branch. A
            // null or unlisted status binds no status at all, which leaves the container visible
            // with its layout defaults.
            when (it.status?.toLowerCase()) {
                "New".toLowerCase() -> bindStatusNew(it)
                "Approved".toLowerCase() -> bindStatusApproved(it)
                "Rejected".toLowerCase() -> bindStatusRejected(it)
            }
        }
    }

    /**
     * The four voting ids of isGoToApproved plus AGMRegistration; a null template id returns
     * false.
     */
    private fun isAGMRegistrationForm(item: OFRequestModel) = item.onlineFormCategory?.categoryTemplateId in arrayListOf("ElectionOfCouncilMembers", "CustomResolutionVoting", "ResolutionVoting", "AGMRegistration", "NoOfCouncilMembers")

    /**
     * Pending request: the same colour is used for stroke and block, and the management hint is
     * shown.
     */
    private fun bindStatusNew(item: OFRequestModel) {
        setContainerColor(COLOR_AWAITING_APPROVAL)
        setBlockColor(COLOR_AWAITING_APPROVAL)

        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_statusText).text = "AWAITING APPROVAL"
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_statusText).setTextColor(Color.parseColor("#333333"))
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_statusManagementText).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_statusManagementText).text = "Contact management for more information"

        // A missing createdDate falls back to the current date, so a freshly sent request still
        // shows a "Sent on" date.
        val date = if(item.createdDate.isNullOrEmpty()) DateUtils.getOFCurrentDateWithAt(null) else DateUtils.getOFListFormatDate(item.createdDate, null)
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_statusDescription).text = "Sent on %s".format(date)

        // Null amounts count as 0. For example, fee 25 with depositFee null becomes (25, 0) and
        // picks newFeeDepositFee0, which shows only the fee group. A negative amount matches no
        // branch, so both groups keep the visibility they had.
        val fee = item.fee ?: 0f
        val depositFee = item.depositFee ?: 0f
        if (fee == 0f && depositFee == 0f) newFee0DepositFee0()
        else if (fee > 0f && depositFee == 0f) newFeeDepositFee0(item)
        else if (fee == 0f && depositFee > 0f) newFee0DepositFee(item)
        else if (fee > 0f && depositFee > 0f) newFeeDepositFee(item)
    }

    /**
     * Neither charge applies, so both the fee and the deposit groups are hidden.
     */
    private fun newFee0DepositFee0() {
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupFee).visibility = View.GONE

        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupDeposit).visibility = View.GONE
    }

    /**
     * Amounts are Float in the model and widened to Double for CommonUtils.formatUSPrice; labels
     * and descriptions keep their layout text in the pending state.
     */
    private fun newFeeDepositFee0(item: OFRequestModel) {
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupFee).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupDeposit).visibility = View.GONE

        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_feePrice).text = CommonUtils.formatUSPrice((item.fee ?: 0f).toDouble())
    }

    /**
     * Only the deposit group is shown, priced from depositFee.
     */
    private fun newFee0DepositFee(item: OFRequestModel) {
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupFee).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupDeposit).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositPrice).text = CommonUtils.formatUSPrice((item.depositFee ?: 0f).toDouble())
    }

    /**
     * Both groups are shown; no transaction details exist yet in the pending state.
     */
    private fun newFeeDepositFee(item: OFRequestModel) {
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupFee).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupDeposit).visibility = View.VISIBLE

        // bind fee
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_feePrice).text = CommonUtils.formatUSPrice((item.fee ?: 0f).toDouble())

        // bind deposit
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositPrice).text = CommonUtils.formatUSPrice((item.depositFee ?: 0f).toDouble())
    }

    // get status for approved
    // voting categories return "Vote Registered", the others return "Approved"
    private fun getStatusForApproved(item: OFRequestModel): String {
        // Besides choosing the label, this has a side effect: for proxied voting forms it fills in
        // and shows the management text.
        when (item.onlineFormCategory?.categoryTemplateId) {
            "ElectionOfCouncilMembers", "CustomResolutionVoting", "ResolutionVoting", "NoOfCouncilMembers" -> {
                // Both unit names go straight into the template, so a null name prints as "null".
                if (item.isProxied) {
                    view!!.findViewById<TextView>(R.id.onlineFormsReceipt_statusManagementText).apply {
                        text = "Submitted via proxy by Blk ${item.proxyHolderUnitName} for Blk ${item.proxyUnitName}"
                        // The dimension is already in pixels, hence COMPLEX_UNIT_PX. Without a
                        // context the text keeps its current size.
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, this@ReceiptFragment.context?.resources?.getDimension(R.dimen.text_size_14dp)
                                ?: view!!.findViewById<TextView>(R.id.onlineFormsReceipt_statusManagementText).textSize)
                    }
                    // This must run after bindStatusApproved hides the management text, or the
                    // proxy line would be hidden again.
                    view!!.findViewById<TextView>(R.id.onlineFormsReceipt_statusManagementText).visibility = View.VISIBLE
                }
                return "Vote Registered"
            }
        }
        return "Approved"
    }

    /**
     * Approved request: the stroke and block get different colours, and the deposit section
     * reflects what has happened to the deposit since approval.
     */
    private fun bindStatusApproved(item: OFRequestModel) {
        setContainerColor(COLOR_APPROVED)
        setBlockColor(COLOR_APPROVED_BLOCK)

        // Hidden before getStatusForApproved runs, so only proxied voting forms end up showing it.
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_statusManagementText).visibility = View.GONE

        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_statusText).text = getStatusForApproved(item)
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_statusText).setTextColor(Color.parseColor("#333333"))

        // Both dates go through the same formatter; the second line reports approvedDate.
        val dateText = "Sent on %s".format(DateUtils.getOFListFormatDate(item.createdDate, null))
        val approvedText = "Approved on %s".format(DateUtils.getOFListFormatDate(item.approvedDate, null))
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_statusDescription).apply {
            // The word "Approved" and a colour equal to COLOR_APPROVED are passed to spanTextColor
            // on the two-line text.
            text = "%s\n%s".format(dateText, approvedText).spanTextColor("Approved", Color.parseColor("#5BC6CC"))
        }

        val fee = item.fee ?: 0f
        val depositFee = item.depositFee ?: 0f
        // Same zero/positive split as in bindStatusNew, but these helpers also bind payment and
        // deposit transaction details.
        if (fee == 0f && depositFee == 0f) approvedFee0DepositFee0()
        else if (fee > 0f && depositFee == 0f) approvedFeeDepositFee0(item)
        else if (fee == 0f && depositFee > 0f) approvedFee0DepositFee(item)
        else if (fee > 0f && depositFee > 0f) approvedFeeDepositFee(item)

        /**
         * if is AGM form then
         * show approvedMessage unless viewing the application
         * when there is an approved message: load it, hide serial number and send feedback
         */
        if (item.onlineFormCategory?.categoryTemplateId == "AGMRegistration") {
            // Shown for every AGMRegistration approval unless viewing the application, even when
            // no message is loaded below.
            view!!.findViewById<MyWebView>(R.id.onlineFormsReceiptDetail_approvedMessage).visibility = if (mIsViewApplication) View.GONE else View.VISIBLE
            // Only a non-null message loads the web view, and it then hides the serial row and
            // feedback note that navigateBindData may have shown.
            item.onlineFormCategory?.approvedMessageWys?.also {
                view!!.findViewById<MyWebView>(R.id.onlineFormsReceiptDetail_approvedMessage).loadDataWithBaseURL(it)
                view!!.findViewById<LinearLayout>(R.id.onlineFormsReceiptDetail_serialNumber).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.onlineFormsReceiptDetail_sendFeedbackNote).visibility = View.GONE
            }
        }
    }

    /**
     * Neither charge applies, so both groups are hidden.
     */
    private fun approvedFee0DepositFee0() {
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupFee).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupDeposit).visibility = View.GONE
    }

    /**
     * Fee only: the deposit group is hidden and the fee transaction is bound.
     */
    private fun approvedFeeDepositFee0(item: OFRequestModel) {
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupFee).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupDeposit).visibility = View.GONE
        approvedBindFeeTransaction(item)
    }

    /**
     * The price is always set from fee, or 0. The label and description change only when at least
     * one payment transaction exists, and only the first one is read.
     */
    private fun approvedBindFeeTransaction(item: OFRequestModel) {
        val fee = item.fee ?: 0f
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_feePrice).text = CommonUtils.formatUSPrice(fee.toDouble())

        item.paymentTransaction?.also {
            if (it.isNotEmpty()) {
                val transaction = it[0]
                // The receipt, card and paid-date lines form the first three lines of the
                // description in both branches.
                val transactionId = "receipt %s".format(transaction.transactionId)
                val transactionCard = "%s card ending %s".format(transaction.sourceBrand, transaction.last4)
                val transactionDate = "paid on %s".format(DateUtils.getOFListFormatDate(transaction.transactionDate, null))

                view!!.findViewById<TextView>(R.id.onlineFormsReceipt_feeText).text = "Fee"
                // The label is reset to "Fee" in the normal colour before the refund check, so the
                // refunded branch only needs to override it.
                view!!.findViewById<TextView>(R.id.onlineFormsReceipt_feeText).setTextColor(resources.getColor(R.color.normal_color))

                // The comparison ignores case, so "Refunded" and "REFUNDED" both take the refund
                // branch.
                if (!transaction.status.equals("refunded", true)) {
                    view!!.findViewById<TextView>(R.id.onlineFormsReceipt_feeDescription).text = "%s\n%s\n%s".format(transactionId, transactionCard, transactionDate)
                } else {
                    view!!.findViewById<TextView>(R.id.onlineFormsReceipt_feeText).text = "Fee Refunded"
                    view!!.findViewById<TextView>(R.id.onlineFormsReceipt_feeText).setTextColor(Color.parseColor("#F2994A"))
                    // A null totalAmount formats as 0. For example, totalAmount 30 gives "refunded
                    // " plus the formatted 30 and the refund date; this fourth line is the text
                    // passed for span colouring.
                    val refund = "refunded %s on %s".format(CommonUtils.formatUSPrice((transaction.totalAmount
                            ?: 0f).toDouble()),
                            DateUtils.getOFListFormatDate(transaction.refundDate, null))

                    view!!.findViewById<TextView>(R.id.onlineFormsReceipt_feeDescription).text = "%s\n%s\n%s\n%s".format(transactionId, transactionCard, transactionDate, refund).spanTextColor(refund, Color.parseColor("#F2994A"))
                }
            }
        }
    }

    /**
     * Deposit only: the fee group is hidden and the deposit details are bound.
     */
    private fun approvedFee0DepositFee(item: OFRequestModel) {
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupFee).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupDeposit).visibility = View.VISIBLE
        approvedBindDepositFeeTransaction(item)
    }

    // forfeitFee when the deposit is forfeited, otherwise depositFee
    private fun getReceiptDepositPrice(item: OFRequestModel) =
            CommonUtils.formatUSPrice(if ("Forfeited".toLowerCase() == item.depositStatus?.toLowerCase())
                item.forfeitFee!!.toDouble() else (item.depositFee ?: 0f).toDouble())

    /**
     * Branches on depositStatus ignoring case: OnHold, then Returned, then anything else,
     * including null. Every other status takes the forfeited branch, which reads forfeitFee with
     * !!, so forfeitFee must be non-null there.
     */
    private fun approvedBindDepositFeeTransaction(item: OFRequestModel) {
        // onhold
        val holdStartLabel = "hold started on %s".format(DateUtils.getOFListFormatDate(item.approvedDate, null))
        // holdStartLabel is computed before the branches because all three use it as their first
        // line, dated from approvedDate.
        if ("OnHold".toLowerCase() == item.depositStatus?.toLowerCase()) {
            view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositText).text = "Deposit On Hold"
            view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositText).setTextColor(Color.parseColor("#5BC6CC"))

            view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositDescription).text = holdStartLabel
            // On hold and released both show the full depositFee, or 0 when it is null.
            view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositPrice).text = CommonUtils.formatUSPrice((item.depositFee ?: 0f).toDouble())
        } else
        //returned
            if ("Returned".toLowerCase() == item.depositStatus?.toLowerCase()) {
                view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositText).text = "Deposit Released"
                view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositText).setTextColor(Color.parseColor("#219653"))

                // The release date comes from depositUpdatedDate, not from a transaction.
                val releasedLabel = "released on %s ".format(DateUtils.getOFListFormatDate(item.depositUpdatedDate, null))

                view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositDescription).text = "%s\n%s".format(holdStartLabel, releasedLabel)
                view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositPrice).text = CommonUtils.formatUSPrice((item.depositFee ?: 0f).toDouble())
            } else {// forfeited
                // Forfeited deposits show forfeitFee rather than depositFee as the price.
                view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositPrice).text = CommonUtils.formatUSPrice(item.forfeitFee!!.toDouble())
                // Only the first deposit transaction is read; a null list gives null here, and
                // every field below then formats from null.
                val depositTransaction = item.depositTransaction?.get(0)

                view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositText).text = "Deposit Forfeited"
                view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositText).setTextColor(Color.parseColor("#FFB0A1"))

                val fortitedLabel = "forfeited on %s ".format(DateUtils.getOFListFormatDate(depositTransaction?.transactionDate, null))
                val depositReceipt = "receipt %s".format(depositTransaction?.transactionId)
                val depositCard = "%s card ending %s".format(depositTransaction?.sourceBrand, depositTransaction?.last4)

                // String?.equals returns false for a null receiver, so a missing transaction takes
                // the non-refund branch below.
                if (depositTransaction?.status.equals("refunded", true)) {
                    view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositText).text = "Deposit Refunded"
                    view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositText).setTextColor(Color.parseColor("#F2994A"))

                    // The refunded amount is forfeitFee, matching the price shown above, with the
                    // transaction's refundDate.
                    val refund = "refunded %s on %s".format(CommonUtils.formatUSPrice(item.forfeitFee!!.toDouble()),
                            DateUtils.getOFListFormatDate(depositTransaction?.refundDate, null))
                    // Five lines; the last, the refund line, is the text passed for span
                    // colouring.
                    view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositDescription).text = "%s\n%s\n%s\n%s\n%s".format(holdStartLabel, fortitedLabel, depositReceipt, depositCard, refund).spanTextColor(refund, Color.parseColor("#F2994A"))
                } else
                    view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositDescription).text = "%s\n%s\n%s\n%s".format(holdStartLabel, fortitedLabel, depositReceipt, depositCard)
            }
    }

    /**
     * Both groups are shown, and the fee and deposit bindings fill independent widgets, so their
     * order does not matter.
     */
    private fun approvedFeeDepositFee(item: OFRequestModel) {
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupFee).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupDeposit).visibility = View.VISIBLE
        approvedBindFeeTransaction(item)
        approvedBindDepositFeeTransaction(item)
    }

    /**
     * Rejected request: the feedback note is hidden here regardless of the flags used in
     * navigateBindData.
     */
    private fun bindStatusRejected(item: OFRequestModel) {
        view!!.findViewById<TextView>(R.id.onlineFormsReceiptDetail_sendFeedbackNote).visibility = View.GONE
        setContainerColor(COLOR_NOT_APPROVED)
        setBlockColor(COLOR_NOT_APPROVED)

        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_statusText).text = "Not Approved"
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_statusText).setTextColor(Color.WHITE)

        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_statusManagementText).visibility = View.GONE

        // The status label takes the same colour as the rejection stroke and block.
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_status).setTextColor(COLOR_NOT_APPROVED)

        val dateText = "Sent on %s".format(DateUtils.getOFListFormatDate(item.createdDate, null))
        val notApproved = "Not Approved on %s".format(DateUtils.getOFListFormatDate(item.rejectedDate, null))
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_statusDescription).apply {
            // The reason, or "" when null, becomes the third line. The last argument is the length
            // of the first two lines without their newline. For example, 20 + 25 = 45, while the
            // reason begins at index 47 because two newlines precede it.
            text = "%s\n%s\n%s".format(dateText, notApproved, item.rejectedReason ?: "").spanTextColor("Not Approved", Color.parseColor("#FFB0A1")).spanTextColor(item.rejectedReason ?: "", Color.parseColor("#FFB0A1"), (dateText + notApproved).length)
        }


        val fee = item.fee ?: 0f
        val depositFee = item.depositFee ?: 0f
        // Same zero/positive split; these helpers mark each shown charge as "not processed".
        if (fee == 0f && depositFee == 0f) notApprovedFee0DepositFee0()
        else if (fee > 0f && depositFee == 0f) notApprovedFeeDepositFee0(item)
        else if (fee == 0f && depositFee > 0f) notApprovedFee0DepositFee(item)
        else if (fee > 0f && depositFee > 0f) notApprovedFeeDepositFee(item)
    }

    /**
     * Neither charge applies, so both groups are hidden.
     */
    private fun notApprovedFee0DepositFee0() {
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupFee).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupDeposit).visibility = View.GONE
    }

    /**
     * Fee only, with its label coloured like the rejection and described as "not processed".
     */
    private fun notApprovedFeeDepositFee0(item: OFRequestModel) {
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupFee).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupDeposit).visibility = View.GONE

        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_feeText).setTextColor(Color.parseColor("#FFB0A1"))
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_feePrice).text = CommonUtils.formatUSPrice((item.fee ?: 0f).toDouble())
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_feeDescription).text = "not processed"
    }

    /**
     * Deposit only, with the same rejection styling as the fee case.
     */
    private fun notApprovedFee0DepositFee(item: OFRequestModel) {
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupFee).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupDeposit).visibility = View.VISIBLE

        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositText).setTextColor(Color.parseColor("#FFB0A1"))
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositPrice).text = CommonUtils.formatUSPrice((item.depositFee ?: 0f).toDouble())
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositDescription).text = "not processed"
    }

    /**
     * Both charges show their amounts with the "not processed" description.
     */
    private fun notApprovedFeeDepositFee(item: OFRequestModel) {
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupFee).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_groupDeposit).visibility = View.VISIBLE

        // bind fee
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_feeText).setTextColor(Color.parseColor("#FFB0A1"))
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_feePrice).text = CommonUtils.formatUSPrice((item.fee ?: 0f).toDouble())
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_feeDescription).text = "not processed"

        // bind deposit
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositText).setTextColor(Color.parseColor("#FFB0A1"))
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositPrice).text = CommonUtils.formatUSPrice((item.depositFee ?: 0f).toDouble())
        view!!.findViewById<TextView>(R.id.onlineFormsReceipt_depositDescription).text = "not processed"
    }

    /**
     * The same dimension serves as dash width and gap, and the stroke width is rounded to whole
     * pixels. If the drawable is not a GradientDrawable, the cast yields null and the container
     * background is cleared.
     */
    private fun setContainerColor(@ColorInt color: Int) {
        val dashLength = resources.getDimension(R.dimen.margin_default_small)

        val strokeWidth = resources.getDimension(R.dimen.margin_2dp).roundToInt()
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.bg_dash_yellow) as? GradientDrawable
        drawable?.setStroke(strokeWidth, color, dashLength, dashLength)
        view!!.findViewById<LinearLayout>(R.id.onlineFormsReceipt_container).background = drawable
    }

    /**
     * Fills the card behind the status text with the given colour.
     */
    private fun setBlockColor(@ColorInt color: Int) {
        view!!.findViewById<CardView>(R.id.onlineFormsReceipt_blockColor).setCardBackgroundColor(color)
    }

    /**
     * Posted after the base teardown, and only for resubmissions, so other receipts do not trigger
     * a not-approved list refresh.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mResubmit)
            EventDispatcher.getInstance().post(EventCode.ONLINE_FORM_TAB_NOT_APPROVED_REFRESH)
    }

    /**
     * Layout inflated by the base fragment; every view id used above must exist in it.
     */
    override fun getLayoutRes(): Int {
        return R.layout.fragment_online_form_receipt
    }
}
