/*
 * Shows banner models in a RecyclerView, where the single `type` given to the constructor decides
 * the list's layout manager, spacing, padding and row layout. When the list is attached,
 * onAttachedToRecyclerView sets up snapping, padding, decorations and the layout manager.
 * getItemViewType turns `type` into a layout id, and onCreateViewHolder turns that id back into a
 * holder class whose bindData fills the image, background color and text lines. A tap goes from
 * onItemClick to navigateItem, which picks an action from the model's kind, opens a screen or a
 * yes/no dialog, and passes the banner id to the optional sendMailHandler.
 */
package com.talvevan.view.usefulcontact.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.talvevan.R
import com.talvevan.dialogs.OnButtonClickListener
import com.talvevan.dialogs.TitleTwoLineDialogFragment
import com.talvevan.extensions.loadFromUrl
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.ProcessLaunchApps
import com.talvevan.utilitiy.VideoUtils
import com.talvevan.view.customview.AppLinearSnapHelper
import com.talvevan.view.customview.GridSpacingItemDecorationV2
import com.talvevan.view.customview.HorizontalSpaceItemDecoration
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter
import com.talvevan.view.onlineform.HomeOnlineFormActivity
import com.talvevan.view.usefulcontact.CustomBannerActivity
import com.talvevan.view.usefulcontact.contentpage.DetailAdvertiseActivity
import com.talvevan.view.usefulcontact.models.UsefulContactBannerGroupModel
import com.talvevan.view.usefulcontact.models.UsefulContactBannerModel
import com.talvevan.view.usefulcontact.vendorpage.VendorPageActivity
import com.talvevan.view.usefulcontact.wysiwygpage.DetailWYSIWYGPageActivity

/**
 * `type` is compared against UsefulContactBannerGroupModel.Type values for the adapter's whole
 * life, so every row shares one layout. When sendMailHandler is null, taps still navigate but no
 * id is passed on.
 */
class BannerAdapter(
	val type: Int, val sendMailHandler: ICanSendEmail? = null
) : BaseAdapter<UsefulContactBannerModel>() {

	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		super.onAttachedToRecyclerView(recyclerView)
		AppLinearSnapHelper().apply {
			// A RecyclerView holds only one fling listener, and a SnapHelper-based helper refuses
			// to attach while one is already set, so it is cleared first in case the list was set
			// up before.
			recyclerView.onFlingListener = null
			attachToRecyclerView(recyclerView)
		}

		// With clipToPadding off, items scroll into the padded area instead of being cut at the
		// padding edge.
		recyclerView.clipToPadding = false
		val padding = CommonUtils.convertDpToPixel(recyclerView.context, 10f).toInt()
		// The same pixel value is used for the left, right and bottom padding and for the
		// decoration spacing below, so edges and gaps match.
		recyclerView.setPadding(padding, 0, padding, padding)

		// A list that gets an adapter again drops the spacing added last time, so gaps don't grow.
		for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
			val decoration = recyclerView.getItemDecorationAt(i)
			if (decoration is HorizontalSpaceItemDecoration || decoration is GridSpacingItemDecorationV2) {
				recyclerView.removeItemDecorationAt(i)
			}
		}
		// Each branch both adds spacing and returns a layout manager. The single-banner types add
		// no decoration and drop the right padding, so the banner runs to the right edge.
		val layoutManager = when (type) {
			UsefulContactBannerGroupModel.Type.STANDARD -> {
				recyclerView.addItemDecoration(HorizontalSpaceItemDecoration(padding, false))
				LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
			}
			UsefulContactBannerGroupModel.Type.MINI -> {
				recyclerView.addItemDecoration(GridSpacingItemDecorationV2(padding, false))
				// Up to three rows, fewer when there are fewer items
				val spanCount = if (data.isNullOrEmpty()) 1 else if (data.size < 3) data.size else 3
				GridLayoutManager(recyclerView.context, spanCount, RecyclerView.HORIZONTAL, false)
			}
			UsefulContactBannerGroupModel.Type.JUMBO -> {
				recyclerView.addItemDecoration(HorizontalSpaceItemDecoration(padding, false))
				LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
			}
			UsefulContactBannerGroupModel.Type.SINGLE -> {
				recyclerView.setPadding(padding, 0, 0, padding)
				LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
			}
			UsefulContactBannerGroupModel.Type.HALF_SINGLE -> {
				recyclerView.setPadding(padding, 0, 0, padding)
				LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
			}
			UsefulContactBannerGroupModel.Type.MEDIUM_SINGLE -> {
				recyclerView.setPadding(padding, 0, 0, padding)
				LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
			}
			UsefulContactBannerGroupModel.Type.LARGE_THUMB_WITH_TEXT,
			UsefulContactBannerGroupModel.Type.LARGE_THUMB_NO_TEXT -> {
				recyclerView.addItemDecoration(GridSpacingItemDecorationV2(padding, false))
				// Orientation value 1 is RecyclerView.VERTICAL, so these types form a vertical
				// grid with 2 columns. The small-thumb types below use 4.
				GridLayoutManager(recyclerView.context, 2, 1, false)
			}
			UsefulContactBannerGroupModel.Type.SMALL_THUMB_WITH_TEXT,
			UsefulContactBannerGroupModel.Type.SMALL_THUMB_NO_TEXT -> {
				recyclerView.addItemDecoration(GridSpacingItemDecorationV2(padding, false))
				GridLayoutManager(recyclerView.context, 4, 1, false)
			}
			else                -> LinearLayoutManager(
                recyclerView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
		}

		recyclerView.layoutManager = layoutManager
	}

	override fun onItemClick(item: UsefulContactBannerModel?, pos: Int, view: View) {
		super.onItemClick(item, pos, view)
		// A null item is ignored after the base class has handled the click.
		val data = item ?: return
		navigateItem(data, view.context)
	}

	private fun onAdsItemClicked(data: UsefulContactBannerModel, context: Context) {
		// Only premium ads open the detail screen. Other ads open nothing, although navigateItem
		// still passes their id to sendMailHandler.
		if (data.isAdsPremium()) {
			val intent = Intent(context, DetailAdvertiseActivity::class.java)
			intent.putExtra("ADVERTISE_ID", data.templateId)
			context.startActivity(intent)
		}
	}

	private fun onVendorItemClicked(data: UsefulContactBannerModel, context: Context) {
		navigationToScreenVendor(data, context)
	}

	private fun navigationToScreenVendor(data: UsefulContactBannerModel,
                                         context: Context) {
		val intent = Intent(context, VendorPageActivity::class.java)
		intent.putExtra("vendor_id", data.vendorId)
		context.startActivity(intent)
	}

	private fun onWysiwygItemClicked(data: UsefulContactBannerModel, context: Context) {
		val intent = Intent(context, DetailWYSIWYGPageActivity::class.java)
		intent.putExtra("wysiwygPageId", data.wysiwygPageId)
		context.startActivity(intent)
	}

	private fun onWebsiteItemClicked(data: UsefulContactBannerModel, context: Context) {
		val url = data.website
		// A null or empty website does nothing.
		if (TextUtils.isEmpty(url).not()) {
			//check url is open other apps such as youtubeApp, facebookApp
			if (CommonUtils.isOpenOtherAppFromUrl(context as Activity, url).not()) {
				// Reached only when isOpenOtherAppFromUrl returns false. The page then opens in
				// the in-app web view with the banner's title.
				CommonUtils.startNewWebView(context, url, data.websiteTitle)
			}
		}
	}

	private fun onOpenYoutubeVideo(data: UsefulContactBannerModel, context: Context) {
		(context as? Activity)?.let { activity->
			VideoUtils.playYoutubeVideo(data.video ?: "", activity)
		}
	}

	/**
	 * The checks run in order and the first one that matches wins, so a model that matches more
	 * than one kind takes only the earliest branch. A model that matches none does nothing and
	 * sends nothing. For direct actions the id is sent after the screen is launched, and for
	 * custom banners and online forms before it. For popup kinds the id is sent only when the
	 * right (yes) button is tapped.
	 */
	private fun navigateItem(data: UsefulContactBannerModel, context: Context) {
		if (data.isVendor()) {
			onVendorItemClicked(data, context)
			sendMailHandler?.doSendEmail(data.id)
		} else if (data.isAds()) {
			onAdsItemClicked(data, context)
			sendMailHandler?.doSendEmail(data.id)
		} else if (data.isWYSIWYG()) {
			onWysiwygItemClicked(data, context)
			sendMailHandler?.doSendEmail(data.id)
		} else if (data.isWebSite()) {
			onWebsiteItemClicked(data, context)
			sendMailHandler?.doSendEmail(data.id)
		} else if (data.isVideo()) {
			onOpenYoutubeVideo(data, context)
			sendMailHandler?.doSendEmail(data.id)
		} else if (data.isPopup()) {
			// A popup banner does nothing but show the dialog, and confirming it only reports the
			// id.
			showPopupConfirm(data, context, object : OnButtonClickListener {
				override fun onButtonClick() {
					sendMailHandler?.doSendEmail(data.id)
				}
			})
		} else if (data.isWhatsApp()) {
			showPopupConfirm(data, context, object : OnButtonClickListener {
				override fun onButtonClick() {
					openWhatsApp(data, context)
					sendMailHandler?.doSendEmail(data.id)
				}
			})
		} else if (data.isPhoneNumber()) {
			showPopupConfirm(data, context, object : OnButtonClickListener {
				override fun onButtonClick() {
					doCallPhone(data, context)
					sendMailHandler?.doSendEmail(data.id)
				}
			})
		} else if (data.isCustomBanner()) {
			sendMailHandler?.doSendEmail(data.id)
			// The custom banner id goes in a Bundle under "custom_banner_banner_id" and is handed
			// to CustomBannerActivity.start.
			Bundle().apply {
				putString("custom_banner_banner_id", data.customBannerId)
			}.let {
				CustomBannerActivity.start(context, it)
			}
		} else if (data.isOnlineForm()) {
			sendMailHandler?.doSendEmail(data.id)
			HomeOnlineFormActivity.start(context)
		}
	}

	/**
	 * The texts come from the model's confirm fields, with null shown as empty. Only the right
	 * (yes) button gets a listener, so "no" just closes the dialog. The context must be an
	 * AppCompatActivity, because the dialog is shown through its support fragment manager.
	 */
	private fun showPopupConfirm(data: UsefulContactBannerModel, context: Context, listener1: OnButtonClickListener) {
		TitleTwoLineDialogFragment.Builder()
				.setTitle1(data.confirmTitle1 ?: "")
				.setTitle2(data.confirmTitle2 ?: "")
				.setMessage(data.confirmContent ?: "")
				.setLeftButtonText(context.getString(R.string.no))
				.setRightButtonText(context.getString(R.string.yes))
				.setRightButtonClickListener(listener1)
				.create()
				.show((context as AppCompatActivity).supportFragmentManager, null)
	}

	private fun openWhatsApp(data: UsefulContactBannerModel, context: Context) {
		// With a non-Activity context the tap does nothing, though the caller still reports the
		// id.
		if (context is Activity) ProcessLaunchApps.doLaunchWhatAppBy(context, data)
	}

	private fun doCallPhone(data: UsefulContactBannerModel, context: Context) {
		if (context is Activity) CommonUtils.doCallPhone(context, data.phoneNumber)
	}

	/**
	 * viewType is the layout resource id from getItemViewType, so the two `when` blocks must stay
	 * paired. An id with no match falls back to the standard holder.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter.BaseViewHolder<UsefulContactBannerModel> {
		val view = createView(viewType, parent)
		return when (viewType) {
			R.layout.useful_contact_banner_item_standard                  -> StandardViewHolder(view)
			R.layout.useful_contact_banner_item_mini                      -> MiniViewHolder(view)
			R.layout.useful_contact_banner_item_jumbo                     -> JumboViewHolder(view)
			R.layout.useful_contact_banner_item_single                    -> SingleViewHolder(view)
			R.layout.useful_contact_banner_item_half_single               -> HalfSingleViewHolder(view)
			R.layout.useful_contact_banner_item_medium_single             -> MediumViewHolder(view)
			R.layout.useful_contact_banner_item_large_thumb_with_text     -> LargeThumbnailWithTextHolder(view)
			R.layout.useful_contact_banner_item_large_thumb_no_text       -> LargeThumbnailNoTextHolder(view)
			R.layout.useful_contact_banner_item_small_thumb_with_text     -> SmallThumbnailWithTextHolder(view)
			R.layout.useful_contact_banner_item_small_thumb_no_text       -> SmallThumbnailNoTextHolder(view)
			else                                            -> StandardViewHolder(view)
		}
	}

	/**
	 * The result depends only on `type`, never on position, so every row in one adapter uses the
	 * same layout.
	 */
	override fun getItemViewType(position: Int): Int = when (type) {
		UsefulContactBannerGroupModel.Type.STANDARD  -> R.layout.useful_contact_banner_item_standard
		UsefulContactBannerGroupModel.Type.MINI  -> R.layout.useful_contact_banner_item_mini
		UsefulContactBannerGroupModel.Type.JUMBO  -> R.layout.useful_contact_banner_item_jumbo
		UsefulContactBannerGroupModel.Type.SINGLE  -> R.layout.useful_contact_banner_item_single
		UsefulContactBannerGroupModel.Type.HALF_SINGLE  -> R.layout.useful_contact_banner_item_half_single
		UsefulContactBannerGroupModel.Type.MEDIUM_SINGLE  -> R.layout.useful_contact_banner_item_medium_single
		UsefulContactBannerGroupModel.Type.LARGE_THUMB_WITH_TEXT  -> R.layout.useful_contact_banner_item_large_thumb_with_text
		UsefulContactBannerGroupModel.Type.LARGE_THUMB_NO_TEXT  -> R.layout.useful_contact_banner_item_large_thumb_no_text
		UsefulContactBannerGroupModel.Type.SMALL_THUMB_WITH_TEXT  -> R.layout.useful_contact_banner_item_small_thumb_with_text
		UsefulContactBannerGroupModel.Type.SMALL_THUMB_NO_TEXT -> R.layout.useful_contact_banner_item_small_thumb_no_text
		else                            -> R.layout.useful_contact_banner_item_standard
	}

	/**
	 * The medium single banner shows only the image. Text and color fields on the model are
	 * ignored.
	 */
	inner class MediumViewHolder(v: View) : BaseAdapter.BaseViewHolder<UsefulContactBannerModel>(v) {
		override fun bindData(data: UsefulContactBannerModel) {
			itemView.findViewById<ImageView>(R.id.mucBannerItemMediumSingle_image).apply {
				loadFromUrl(this, data.imageUrl)
			}
		}
	}

	inner class HalfSingleViewHolder(v: View) : BaseAdapter.BaseViewHolder<UsefulContactBannerModel>(v) {
		override fun bindData(data: UsefulContactBannerModel) {
			itemView.findViewById<ImageView>(R.id.mucBannerItemHalfSingle_image).apply {
				loadFromUrl(this, data.imageUrl)
			}

			itemView.findViewById<RelativeLayout>(R.id.mucBannerItemHalfSingle_root).apply {
				// A null containerColor gives a white background. Color.parseColor throws
				// IllegalArgumentException on a string it cannot parse, such as one without the
				// leading "#".
				setBackgroundColor(Color.parseColor(data.containerColor ?: "#ffffff"))
			}

			itemView.findViewById<TextView>(R.id.mucBannerItemHalfSingle_firstText).apply {
				// A size from the model is used as is, in sp. Without one, the text_size_24
				// dimension is converted back to sp so that setting textSize gives the same size.
				// Each holder has its own fallback sizes.
				bindText(this, data.firstLineText, data.firstLineSize?.toFloat()
						?: dimenToSp(itemView.context, R.dimen.text_size_24), data.firstLineColor)
			}
			itemView.findViewById<TextView>(R.id.mucBannerItemHalfSingle_secondText).apply {
				bindText(this, data.secondLineText, data.secondLineSize?.toFloat()
						?: dimenToSp(itemView.context, R.dimen.text_size_24), data.secondLineColor)
			}
		}
	}

	inner class SingleViewHolder(v: View) : BaseAdapter.BaseViewHolder<UsefulContactBannerModel>(v) {
		override fun bindData(data: UsefulContactBannerModel) {

			// The single banner binds only its image.
			itemView.findViewById<ImageView>(R.id.mucBannerItemSingle_image).apply {
				loadFromUrl(this, data.imageUrl)
			}
		}
	}

	inner class JumboViewHolder(v: View) : BaseAdapter.BaseViewHolder<UsefulContactBannerModel>(v) {
		override fun bindData(data: UsefulContactBannerModel) {
			itemView.findViewById<ImageView>(R.id.mucBannerItemJumbo_image).apply {
				loadFromUrl(this, data.imageUrl)
			}

			itemView.findViewById<LinearLayout>(R.id.mucBannerItemJumbo_root).apply {
				setBackgroundColor(Color.parseColor(data.containerColor ?: "#ffffff"))
			}

			// Jumbo falls back to 22, 16 and 12 for its three lines. A line whose text is null or
			// blank is hidden by bindText.
			itemView.findViewById<TextView>(R.id.mucBannerItemJumbo_firstText).apply {
				bindText(this, data.firstLineText, data.firstLineSize?.toFloat()
						?: dimenToSp(itemView.context, R.dimen.text_size_22), data.firstLineColor)
			}

			itemView.findViewById<TextView>(R.id.mucBannerItemJumbo_secondText).apply {
				bindText(this, data.secondLineText, data.secondLineSize?.toFloat()
						?: dimenToSp(itemView.context, R.dimen.text_size_16), data.secondLineColor)
			}

			itemView.findViewById<TextView>(R.id.mucBannerItemJumbo_thirdText).apply {
				bindText(this, data.thirdLineText, data.thirdLineSize?.toFloat()
						?: dimenToSp(itemView.context, R.dimen.text_size_12), data.thirdLineColor)
			}
		}
	}

	inner class MiniViewHolder(v: View) : BaseAdapter.BaseViewHolder<UsefulContactBannerModel>(v) {
		override fun bindData(data: UsefulContactBannerModel) {

			itemView.findViewById<ImageView>(R.id.mucBannerItemMini_image).apply {
				loadFromUrl(this, data.imageUrl)
			}

			itemView.findViewById<LinearLayout>(R.id.mucBannerItemMini_root).apply {
				setBackgroundColor(Color.parseColor(data.containerColor ?: "#ffffff"))
			}

			itemView.findViewById<TextView>(R.id.mucBannerItemMini_firstText).apply {
				bindText(this, data.firstLineText, data.firstLineSize?.toFloat()
						?: dimenToSp(itemView.context, R.dimen.text_size_22), data.firstLineColor)
			}

			itemView.findViewById<TextView>(R.id.mucBannerItemMini_secondText).apply {
				bindText(this, data.secondLineText, data.secondLineSize?.toFloat()
						?: dimenToSp(itemView.context, R.dimen.text_size_16), data.secondLineColor)
			}

			itemView.findViewById<TextView>(R.id.mucBannerItemMini_thirdText).apply {
				// The third mini line falls back to text_size_10, smaller than jumbo's 12.
				bindText(this, data.thirdLineText, data.thirdLineSize?.toFloat()
						?: dimenToSp(itemView.context, R.dimen.text_size_10), data.thirdLineColor)
			}
		}
	}

	inner class StandardViewHolder(v: View) : BaseAdapter.BaseViewHolder<UsefulContactBannerModel>(v) {
		override fun bindData(data: UsefulContactBannerModel) {

			itemView.findViewById<ImageView>(R.id.mucBannerItemStandard_image).apply {
				loadFromUrl(this, data.imageUrl)
			}

			itemView.findViewById<LinearLayout>(R.id.mucBannerItemStandard_root).apply {
				setBackgroundColor(Color.parseColor(data.containerColor ?: "#ffffff"))
			}

			// The standard banner has two lines, falling back to 18 and 12.
			itemView.findViewById<TextView>(R.id.mucBannerItemStandard_firstText).apply {
				bindText(this, data.firstLineText, data.firstLineSize?.toFloat()
						?: dimenToSp(itemView.context, R.dimen.text_size_18), data.firstLineColor)
			}

			itemView.findViewById<TextView>(R.id.mucBannerItemStandard_secondText).apply {
				bindText(this, data.secondLineText, data.secondLineSize?.toFloat()
						?: dimenToSp(itemView.context, R.dimen.text_size_12), data.secondLineColor)
			}
		}
	}

	inner class LargeThumbnailWithTextHolder(v: View) : BaseAdapter.BaseViewHolder<UsefulContactBannerModel>(v) {
		override fun bindData(data: UsefulContactBannerModel) {

			itemView.findViewById<ImageView>(R.id.mucBannerItemLargeThumbWithText_image).apply {
				loadFromUrl(this, data.imageUrl)
			}

			// The text background is changed only when the model gives a color. Otherwise the view
			// keeps whatever background it already has.
			data.containerColor?.let {
				itemView.findViewById<LinearLayout>(R.id.mucBannerItemLargeThumbWithText_textBackground).apply {
					setBackgroundColor(Color.parseColor(it))
				}
			}

			itemView.findViewById<TextView>(R.id.mucBannerItemLargeThumbWithText_firstText).apply {
				bindText(this, data.firstLineText, data.firstLineSize?.toFloat()
						?: dimenToSp(itemView.context, R.dimen.text_size_18), data.firstLineColor)
			}

			itemView.findViewById<TextView>(R.id.mucBannerItemLargeThumbWithText_secondText).apply {
				bindText(this, data.secondLineText, data.secondLineSize?.toFloat()
						?: dimenToSp(itemView.context, R.dimen.text_size_12), data.secondLineColor)
			}
		}
	}

	inner class LargeThumbnailNoTextHolder(v: View) : BaseAdapter.BaseViewHolder<UsefulContactBannerModel>(v) {
		override fun bindData(data: UsefulContactBannerModel) {

			itemView.findViewById<ImageView>(R.id.mucBannerItemLargeThumbNoText_image).apply {
				loadFromUrl(this, data.imageUrl)
			}
		}
	}

	inner class SmallThumbnailWithTextHolder(v: View) : BaseAdapter.BaseViewHolder<UsefulContactBannerModel>(v) {
		override fun bindData(data: UsefulContactBannerModel) {
			// The color goes on the TextView itself, since this layout has no separate text
			// container.
			data.containerColor?.let {
				itemView.findViewById<TextView>(R.id.mucBannerItemSmallThumbWithText_text).apply {
					setBackgroundColor(Color.parseColor(it))
				}
			}
			itemView.findViewById<ImageView>(R.id.mucBannerItemSmallThumbWithText_image).apply {
				loadFromUrl(this, data.imageUrl)
			}

			itemView.findViewById<TextView>(R.id.mucBannerItemSmallThumbWithText_text).apply {
				// Only the first-line fields are used. The second and third lines are never shown
				// for this type.
				bindText(this, data.firstLineText, data.firstLineSize?.toFloat()
						?: dimenToSp(itemView.context, R.dimen.text_size_16), data.firstLineColor)
			}
		}
	}

	inner class SmallThumbnailNoTextHolder(v: View) : BaseAdapter.BaseViewHolder<UsefulContactBannerModel>(v) {
		override fun bindData(data: UsefulContactBannerModel) {

			itemView.findViewById<ImageView>(R.id.mucBannerItemSmallThumbNoText_image).apply {
				// Once laid out, make the image square using its measured width
				post {
					loadFromUrl(this, data.imageUrl)
					val params = layoutParams
					// The width is known once the posted block runs after layout. A measured width
					// of 300px, for example, gives a height of 300px. Assigning layoutParams again
					// makes the view lay out with the new height.
					params.height = width
					layoutParams = params
				}
			}
		}
	}

	/**
	 * getDimension returns pixels. Dividing by scaledDensity turns them back into sp, which is the
	 * unit TextView.textSize expects. For example, a 24sp dimension at scaledDensity 2 returns
	 * 48px, and 48 / 2 gives 24.
	 */
	private fun dimenToSp(context: Context, id: Int): Float =
			context.resources.getDimension(id) / context.resources.displayMetrics.scaledDensity

	/**
	 * Null or blank text hides the view with GONE, so it takes no space, and leaves its size and
	 * color untouched. Otherwise the view is made visible again, which matters for recycled views
	 * hidden by an earlier item. A null color falls back to black.
	 */
	private fun bindText(tv: TextView, s: String?, size: Float, color: String?) {
		if (s.isNullOrBlank()) {
			tv.visibility = View.GONE
		} else {
			tv.visibility = View.VISIBLE
			tv.text = s
			tv.textSize = size
			tv.setTextColor(Color.parseColor(color ?: "#000000"))
		}
	}
}
