/*
 * This is the final step of an online form. It shows the fee and deposit totals, the payment card
 * and a signature, then submits the form. On each resume it loads a fee summary. In edit mode the
 * form controller prices the final submit request; otherwise the summary is the existing request
 * model. A non-zero amount triggers a default-card fetch before binding. All controller replies
 * come back as Messages to handleMessage, which drives the submit chain: next() turns the drawn
 * signature into a file, uploads it, and then submits, resubmits or edits the request with the
 * uploaded URL. The shared submit request gains properties along the way.
 */
package com.talvevan.view.onlineform.common

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.view.View

import com.bumptech.glide.Glide
import com.talvevan.R
import com.talvevan.constant.AppConfig
import com.talvevan.controller.impls.CardController
import com.talvevan.controller.impls.MediaController
import com.talvevan.controller.impls.OnlineFormController
import com.talvevan.controller.inf.ICardController
import com.talvevan.controller.inf.IMediaController
import com.talvevan.controller.inf.IOnlineFormController
import com.talvevan.entities.models.CardModel
import com.talvevan.entities.models.MediaModel
import com.talvevan.extensions.spanTextColor
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.DateUtils
import com.talvevan.utilitiy.TalveVanPreference
import com.talvevan.view.activity.ChangesCardActivity
import com.talvevan.view.customview.SignatureView
import com.talvevan.view.onlineform.model.OFRequestModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_online_form_summary.*

class SummaryFragment : BaseOFFragment(), View.OnClickListener, Handler.Callback {
	// Null means no card is known. In edit mode next() then starts adding a card instead of
	// submitting. For free requests bindFeeZeroDepositZero fills in an empty CardModel, so that
	// step is skipped.
	private var mCardModel: CardModel? = null
	// In edit mode this comes from SUMMARY_REQUEST_SUCCESS; otherwise it is the request model.
	// GET_CARD_DEFAULT_FAIL leaves the screen only while this is still null.
	private var mSummaryModel: OFRequestModel? = null

	// Each controller is built on first access, which happens in onCreate when its handler is
	// registered.
	private val mCardController by lazy { CardController(activity) }
	private val mMediaController by lazy { MediaController(activity) }
	private val mOnlineFormController by lazy { OnlineFormController(activity) }

	// Always returns null. Moving on happens through addFragment here or later through the
	// asynchronous callbacks in handleMessage.
	override fun next(): Fragment? {
		// Edit mode with no card starts the add-card flow first. Once the card is known, the next
		// press uploads the signature.
		if (mCardModel == null && canEdit()) {
			mCardController.startAddCard(false, null, null)
		} else {
			// A read-only existing request goes straight to the receipt with the stored summary,
			// with no upload.
			if (getRequestModel() != null && !canEdit()) {
				addFragment(ReceiptFragment.newInstance(mSummaryModel, false, true))
			} else {
				uploadSignature()
			}
		}
		return null
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Each controller gets its own Handler on this callback, so every reply lands in
		// handleMessage.
		mCardController.addHandler(Handler(this))
		mMediaController.addHandler(Handler(this))
		mOnlineFormController.addHandler(Handler(this))
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		//put to submit Request
		putTermCondition()
		// The container stays hidden until bindSummaryData has a summary model to show.
		onlineFormsSummary_container.visibility = View.GONE

		// Next stays disabled until validateData sees a drawn signature or a read-only request.
		enableNext(false)

		onlineFormsSummary_signatureClear.setOnClickListener(this)
		onlineFormsSummary_changeCard.setOnClickListener(this)

		initSignature()

		// Edit mode shows the category's signature terms and lets the user change the card.
		// Read-only mode shows the terms saved on the request.
		if (canEdit()) {
			onlineFormsSummary_signatureMessage.text = getCategoryModel()?.tcSignature
			onlineFormsSummary_changeCard.visibility = View.VISIBLE
		} else {
			onlineFormsSummary_signatureMessage.text = getRequestModel()?.tcSignature
			onlineFormsSummary_changeCard.visibility = View.GONE
		}
		setSignedString()
	}

	// Copies the category's terms and note/attachment settings into the submit request. Each
	// boolean flag falls back to false when there is no category.
	private fun putTermCondition() {
		getSubmitRequest()?.addProperty("tcWys", getCategoryModel()?.tcWys)
		getSubmitRequest()?.addProperty("tcSignature", getCategoryModel()?.tcSignature)
		getSubmitRequest()?.addProperty("noteToManagementDescription", getCategoryModel()?.noteToManagementDescription)
		getSubmitRequest()?.addProperty("hasNoteToManagement", getCategoryModel()?.isHasNoteToManagement ?: false)
		getSubmitRequest()?.addProperty("requireAddNote", getCategoryModel()?.isRequireAddNote ?: false)
		getSubmitRequest()?.addProperty("attachmentPhotoDescription", getCategoryModel()?.attachmentPhotoDescription)
		getSubmitRequest()?.addProperty("hasAttachmentPhoto", getCategoryModel()?.isHasAttachmentPhoto ?: false)
		getSubmitRequest()?.addProperty("requireAddAttachment", getCategoryModel()?.isRequireAddAttachment ?: false)
	}

	// Fills the {user_name} and {current_date} placeholders. Read-only mode uses the request's
	// creation date and requester, and falls back to the current user when no requester is set.
	// Edit mode uses the current date and the current user.
	private fun setSignedString() {
		val date = if (!canEdit()) {
			DateUtils.getSignagureDate(getRequestModel()?.createdDate, null)
		} else {
			DateUtils.getOFCurrentDate(null)
		}

		val userName = if (canEdit()) {
			AppConfig.getInstance().userInfo.fullName
		} else if (getRequestModel()?.requestedByUser != null) {
			getRequestModel()?.requestedByUser?.fullName
		} else {
			AppConfig.getInstance().userInfo.fullName
		}

		val signedString = getString(R.string.summary_singed_title).replace("{user_name}", userName.orEmpty())
				.replace("{current_date}", date)

		// Only the user name inside the sentence is coloured.
		onlineFormsSummary_signedBy.text = signedString
				.spanTextColor(userName.orEmpty(), Color.parseColor("#5BC6CC"))
	}

	private fun initSignature() {
		onlineFormsSummary_signature.apply {
			setOnSignatureChangedCallback(object : SignatureView.OnSignatureChangedCallback {
				// Each change re-runs validation, and the clear button is shown only while
				// something is drawn.
				override fun onChanged(isEmpty: Boolean) {
					validateData()
					onlineFormsSummary_signatureClear.visibility = if (isEmpty) View.GONE else View.VISIBLE
				}
			})
		}
	}

	// This runs on every resume, including the return from ChangesCardActivity, so the summary and
	// default card are loaded again.
	override fun onResume() {
		super.onResume()
		if (canEdit()) {
			callSummaryValue()
		} else {
			mSummaryModel = getRequestModel()
			// A null amount is not equal to 0f, so a null fee or deposit also leads to a card
			// fetch. For example, fee 0 and deposit 25 fetches the card, while 0 and 0 binds at
			// once.
			if (mSummaryModel?.fee == 0f && mSummaryModel?.depositFee == 0f) {
				bindSummaryData()
			} else {
				getDefaultCard()
			}
		}
	}

	private fun validateData() {
		if (getRequestModel() != null && !canEdit()) {
			enableNext(true)
		} else {
			if (!onlineFormsSummary_signature.isEmpty) {
				enableNext(true)
			} else {
				enableNext(false)
			}
		}
	}

	private fun getDefaultCard() {
		// Cleared first so that a GET_CARD_DEFAULT_EMPTY reply leaves no earlier card in place.
		mCardModel = null
		showHideLoading(true)
		mCardController.handleMessage(ICardController.GET_CARD_DEFAULT, true)
	}

	private fun bindCardInfo() {
		// The type is lowercased before the image lookup. With no card, null is passed.
		val cartImage = CommonUtils.getCartImageFromType(mCardModel?.cardType?.toLowerCase())
		onlineFormsSummary_cardIcon.setImageResource(cartImage)
		// This "no card" text is replaced by "ending <last4>" only when a card model exists.
		onlineFormsSummary_cardEndNumber.setText(R.string.online_form_payment_text_no_card)
		mCardModel?.let {
			onlineFormsSummary_cardEndNumber.text = String.format("ending %s", it.last4)
		}
	}

	private fun callSummaryValue() {
		showHideLoading(true)
		// The reply arrives as SUMMARY_REQUEST_SUCCESS or SUMMARY_REQUEST_FAIL.
		mOnlineFormController.handleMessage(IOnlineFormController.SUMMARY_REQUEST, getFinalSubmitRequest())
	}

	private fun uploadSignature() {
		// Does nothing when nothing is drawn. In edit mode Next is already disabled then.
		if (onlineFormsSummary_signature.isEmpty) return
		showHideLoading(true)
		// The signature file is produced on the io scheduler and the upload starts back on the
		// main thread. On error only the loading indicator is hidden.
		onlineFormsSummary_signature.asFile
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({
					mMediaController.handleMessage(IMediaController.UPLOAD_IMAGE, arrayOf(it, "-1"))
				}, {
					it.printStackTrace()
					showHideLoading(false)
				})
	}

	private fun submitRequest(media: MediaModel) {
		// Stores the uploaded image URL under "signature" before the final request is built.
		getSubmitRequest()?.addProperty("signature", media.url)
		// A new form is submitted. An existing one is resubmitted when the stored "isRejected"
		// preference is true, otherwise edited; both pass the request id along with the final
		// request.
		if (getRequestModel() == null) {
			mOnlineFormController.handleMessage(IOnlineFormController.SUBMIT_REQUEST, getFinalSubmitRequest())
		} else {
			val isRejected = TalveVanPreference.getBoolean(context, "isRejected")
			if (isRejected) {//Rejected
				mOnlineFormController.handleMessage(IOnlineFormController.RESUBMIT_REQUEST, arrayOf<Any?>(getRequestModel()?.id, getFinalSubmitRequest()))
			} else {
				mOnlineFormController.handleMessage(IOnlineFormController.EDIT_REQUEST, arrayOf<Any?>(getRequestModel()?.id, getFinalSubmitRequest()))
			}
		}
	}

	override fun onClick(v: View?) {
		super.onClick(v)
		if (v == onlineFormsSummary_signatureClear) {
			// Clearing the pad also hides any stored signature image.
			onlineFormsSummary_signature.clear()
			onlineFormsSummary_signatureShowUrl.visibility = View.GONE
		} else if (v == onlineFormsSummary_changeCard) {
			startActivity(Intent(context, ChangesCardActivity::class.java))
		}
	}

	override fun handleMessage(msg: Message?): Boolean {
		// Ignores replies that arrive after the view is gone, since every branch touches views.
		// Always returns false.
		if (view == null) return false
		when (msg?.what) {
			ICardController.GET_CARD_DEFAULT_SUCCESS -> {
				// mCardModel changes only when the object is a CardModel. Otherwise it stays null
				// from getDefaultCard.
				if (msg.obj is CardModel) {
					mCardModel = msg.obj as CardModel
				}
				bindSummaryData()
				showHideLoading(false)
			}
			ICardController.GET_CARD_DEFAULT_EMPTY -> {
				bindSummaryData()
				showHideLoading(false)
			}
			ICardController.GET_CARD_DEFAULT_FAIL -> {
				// The screen is closed only if there is no summary to show.
				if (mSummaryModel == null) {
					activity?.onBackPressed()
				}
				showHideLoading(false)
			}
			IOnlineFormController.SUMMARY_REQUEST_SUCCESS -> {
				mSummaryModel = msg.obj as? OFRequestModel
				// Same zero check as onResume. Only a fully free summary is bound without a card.
				if (mSummaryModel?.fee == 0f && mSummaryModel?.depositFee == 0f) {
					showHideLoading(false)
					bindSummaryData()
				} else {
					getDefaultCard()
				}
			}
			IOnlineFormController.SUMMARY_REQUEST_FAIL -> {
				showHideLoading(false)
				activity?.onBackPressed()
			}
			IMediaController.UPLOAD_IMAGE_SUCCESS -> {
				// Without a MediaModel the chain stops here and nothing is submitted.
				if (msg.obj is MediaModel) {
					submitRequest(msg.obj as MediaModel)
				} else {
					showHideLoading(false)
				}
			}
			IOnlineFormController.SUBMIT_REQUEST_SUCCESS -> {
				addFragment(ReceiptFragment.newInstance(msg.obj as? OFRequestModel, false, true))
				showHideLoading(false)
			}
			IOnlineFormController.RESUBMIT_REQUEST_SUCCESS, IOnlineFormController.EDIT_REQUEST_SUCCESS -> {
				// These pass true as the second argument, while a new submit passes false.
				addFragment(ReceiptFragment.newInstance(msg.obj as? OFRequestModel, true, true))
				showHideLoading(false)
			}
			IOnlineFormController.RESUBMIT_REQUEST_FAIL, IOnlineFormController.SUBMIT_REQUEST_FAIL, IOnlineFormController.EDIT_REQUEST_FAIL -> {
				showHideLoading(false)
				// Re-enabling Next lets the user retry the whole chain, starting from the upload.
				enableNext(true)
			}
			else -> {
				// Any other message hides the loading indicator and redraws the card row.
				showHideLoading(false)
				bindCardInfo()
			}
		}
		return false
	}

	private fun bindSummaryData() {
		if (!canEdit()) {
			mSummaryModel = getRequestModel()
		}
		// Validation runs before the summary check, so Next is updated even when there is no
		// summary.
		validateData()
		mSummaryModel?.let {
			showSignature()
			onlineFormsSummary_container.visibility = View.VISIBLE
			// Here a null amount counts as 0. For example, fee null and deposit 0 first fetches a
			// card and is then bound as fully free.
			val fee = it.fee ?: 0f
			val depositFee = it.depositFee ?: 0f

			getSubmitRequest()?.addProperty("fee", fee)
			getSubmitRequest()?.addProperty("depositFee", depositFee)
			// A negative amount matches no branch, so the groups keep their current visibility.
			when {
				fee == 0f && depositFee == 0f -> bindFeeZeroDepositZero()
				fee > 0f && depositFee == 0f -> bindHasFeeDepositZero(fee)
				fee == 0f && depositFee > 0f -> bindFeeZeroHasDeposit(depositFee)
				fee > 0f && depositFee > 0f -> bindHasFeeHasDeposit(fee, depositFee)
			}
		}
		bindCardInfo()
	}

	private fun showSignature() {
		// Only existing requests change the signature views. For a new request the layout's
		// defaults stay.
		if (getRequestModel() != null) {
			onlineFormsSummary_signatureClear.visibility = View.GONE
			if (canEdit()) {
				onlineFormsSummary_signature.visibility = View.VISIBLE
				onlineFormsSummary_signatureShowUrl.visibility = View.GONE
			} else {
				onlineFormsSummary_signature.visibility = View.GONE
				onlineFormsSummary_signatureShowUrl.visibility = View.VISIBLE
				// Inside bindSummaryData this runs within mSummaryModel?.let, so the model is set
				// there.
				Glide.with(context)
						.load(mSummaryModel!!.signature)
						.into(onlineFormsSummary_signatureShowUrl)
			}
		}
	}

	private fun bindFeeZeroDepositZero() {
		onlineFormsSummary_groupPayment.visibility = View.GONE
		onlineFormsSummary_groupDeposit.visibility = View.GONE
		onlineFormsSummary_groupCard.visibility = View.GONE
		// An empty placeholder card, so that next() in edit mode does not ask for a card on a free
		// request.
		mCardModel = CardModel()
	}

	private fun bindHasFeeDepositZero(fee: Float) {
		onlineFormsSummary_groupPayment.visibility = View.VISIBLE
		onlineFormsSummary_groupDeposit.visibility = View.GONE
		onlineFormsSummary_groupCard.visibility = View.VISIBLE
		// Only the fee row and the card row are shown; the deposit row is hidden.
		onlineFormsSummary_paymentPrice.text = CommonUtils.formatUSPrice(fee.toDouble())
	}

	private fun bindFeeZeroHasDeposit(depositFee: Float) {
		onlineFormsSummary_groupPayment.visibility = View.GONE
		onlineFormsSummary_groupDeposit.visibility = View.VISIBLE
		onlineFormsSummary_groupCard.visibility = View.VISIBLE
		// Only the deposit row and the card row are shown; the fee row is hidden.
		onlineFormsSummary_depositPrice.text = CommonUtils.formatUSPrice(depositFee.toDouble())
	}

	private fun bindHasFeeHasDeposit(fee: Float, depositFee: Float) {
		onlineFormsSummary_groupPayment.visibility = View.VISIBLE
		onlineFormsSummary_groupDeposit.visibility = View.VISIBLE
		onlineFormsSummary_groupCard.visibility = View.VISIBLE
		onlineFormsSummary_paymentPrice.text = CommonUtils.formatUSPrice(fee.toDouble())
		// Both amounts are formatted with the same US price formatter.
		onlineFormsSummary_depositPrice.text = CommonUtils.formatUSPrice(depositFee.toDouble())
	}

	override fun getLayoutRes() = R.layout.fragment_online_form_summary

	companion object {
		/**
		 * Takes no arguments. The request and category models come from the base fragment.
		 */
		fun newInstance(): Fragment = SummaryFragment()
	}
}
