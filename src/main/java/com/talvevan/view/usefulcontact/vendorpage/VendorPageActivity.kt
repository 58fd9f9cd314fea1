/*
 * Shows a vendor detail screen: the vendor id from the launching intent is sent to the presenter
 * on every resume, and the returned VendorModel fills the picture, the video button, the name, the
 * caption, the background and up to three card buttons. Each card is built according to its
 * model's kind (info, gallery or plain action). One shared click listener maps the clicked card
 * back to button1, button2 or button3 and opens a web view, the gallery screen or a generic action
 * handler. Clicks do nothing until initData has run, because the listener reads mVendorModel,
 * which stays null until the first successful load.
 */
package com.talvevan.view.usefulcontact.vendorpage

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.talvevan.R
import com.talvevan.base.AppBaseActivity
import com.talvevan.base.customStatusBar
import com.talvevan.extensions.isValidColor
import com.talvevan.extensions.startActivityWithSlideAnim
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.GlideProcessLoadDataToView
import com.talvevan.utilitiy.VideoUtils
import com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.VendorPageGalleryActivity
import com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.model.VendorActionModel
import com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.model.VendorGalleryModel
import com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.model.VendorModel
import com.talvevan.view.usefulcontact.wysiwygpage.HandleActionButton

class VendorPageActivity : AppBaseActivity<VendorPageContract.Presenter>(), VendorPageContract.View {

    /**
     * The presenter is created with this activity as its view, so results come back through
     * getVendorDetailSuccess and getVendorDetailFailed.
     */
    override var mPresenter: VendorPageContract.Presenter = VendorPagePresenter(this)
    private var titleNavigationScreen : String = ""
    /**
     * Stays empty when the intent carries no non-empty "vendor_id"; doCallAPIGetVendorDetail then
     * never calls the presenter and the page stays unfilled.
     */
    private var vendorID : String = ""
    /**
     * Holds the last model passed to initData; null until the first successful load and replaced
     * on each reload.
     */
    private var mVendorModel: VendorModel? = null

    override fun getVendorDetailFailed(code: Int, msg: String) {
        hideLoadingView()
        showError(code, msg)
    }

    override fun getVendorDetailSuccess(vendorModel: VendorModel) {
        // The views are filled before the loading view is hidden.
        initData(vendorModel)
        hideLoadingView()
    }
    // The view tag (1, 2 or 3) tells which action button was clicked
    private val mOnViewClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // A null view or a missing tag yields null, which matches no branch, so the click is
            // ignored.
            val tag = v?.tag?.toString()?.toInt()
            when (tag) {
                1 -> {
                    // A click before the first load, or on a card whose model has no such button,
                    // does nothing.
                    mVendorModel?.button1?.let { navigationScreen(it) }
                }
                2 -> {
                    mVendorModel?.button2?.let { navigationScreen(it) }

                }
                3 -> {
                    mVendorModel?.button3?.let { navigationScreen(it) }

                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customStatusBar()
        setContentView(R.layout.activity_vendor_page)

        // Only a non-empty extra replaces the empty default id.
        if (intent?.extras != null) {
            if (!intent?.getStringExtra("vendor_id").isNullOrEmpty()) {
                vendorID = intent.getStringExtra("vendor_id")
            }
        }
        // Listeners are attached once here, while the data request starts in onResume, so they are
        // in place before any data arrives.
        initListener()
    }


    override fun onResume() {
        super.onResume()
        // Reloads the vendor every time the activity returns to the foreground, including after
        // the gallery, web view or action screens close.
        doCallAPIGetVendorDetail()
    }

    private fun doCallAPIGetVendorDetail() {
        // Without a vendor id no request is made and no loading view is shown.
        if (!TextUtils.isEmpty(vendorID)) {
            showLoadingView()
            mPresenter.getVendorDetail(vendorID)
        }
    }
    /**
     * Builds one icon-plus-title button inside the given card for info and gallery buttons;
     * callers turn a missing text color into "", which the isEmpty check below then skips.
     */
    private fun createActionButton (parentView: ViewGroup, infoName: String?, infoIcon: String?, backgroundColor: String?, infoTextColor: String) {
        //Remove View
        parentView.removeAllViews()
        // View
        val itemView = LayoutInflater.from(this.applicationContext).inflate(R.layout.layout_vendor_button, parentView, false)
        // The inflate above uses attachToRoot false, so the view is added here explicitly.
        parentView.addView(itemView)
        // Icon
        val icon = itemView.findViewById<AppCompatImageView>(R.id.vendorButton_icon)
        GlideProcessLoadDataToView.setImagesImageViewButtonFullBackground(this, infoIcon, icon)
        // Title
        val title = itemView.findViewById<AppCompatTextView>(R.id.vendorButton_title)
        title.setText(infoName)
        // Colors are applied only when present and accepted by isValidColor, so Color.parseColor,
        // which throws on an unknown color string, only receives checked input.
        if (!TextUtils.isEmpty(infoTextColor) && CommonUtils.isValidColor(infoTextColor)) {
            itemView.findViewById<AppCompatTextView>(R.id.vendorButton_title).setTextColor(Color.parseColor(infoTextColor))
        }
        // Background
        if (!TextUtils.isEmpty(backgroundColor) && CommonUtils.isValidColor(backgroundColor)) {
            // The background goes on the card itself; if parentView is not a CardView the safe
            // cast gives null and the color is skipped.
            val cardView = parentView as? CardView
            cardView?.setCardBackgroundColor(Color.parseColor(backgroundColor))
        }
    }

    /**
     * Passes the model's info (wysiwyg) fields to createActionButton, turning a null text color
     * into "".
     */
    private fun initButtonInfo (item: VendorActionModel, parentView: ViewGroup) {
        var infoName: String? = item.infoName
        var infoIcon: String? = item.infoIcon
        var backgroundColor: String? = item.infoBackgroundColor
        var infoTextColor: String = item.infoTextColor ?: ""
        createActionButton(parentView, infoName, infoIcon, backgroundColor, infoTextColor)
    }

    /**
     * Same as initButtonInfo but reads the gallery fields.
     */
    private  fun initGallery(item: VendorActionModel, parentView: ViewGroup) {
        var galleryName: String? = item.galleryName
        var galleryIcon: String? = item.galleryIcon
        var backgroundColor: String? = item.galleryBackgroundColor
        var galleryTextColor: String = item.galleryTextColor ?: ""
        createActionButton(parentView, galleryName, galleryIcon, backgroundColor, galleryTextColor)
    }

    /**
     * Builds a plain action button: with an icon only the icon shows; without one the title text
     * shows instead, with its text and card colors applied when they are valid.
     */
    private fun initViewActionButton (item: VendorActionModel, parentView: ViewGroup) {
        //Remove View
        parentView.removeAllViews()
        // View
        val itemView = LayoutInflater.from(this.applicationContext).inflate(R.layout.layout_action_button_vendor_page, parentView, false)
        parentView.addView(itemView)
        if (!TextUtils.isEmpty(item.actionIcon)) {
            GlideProcessLoadDataToView.setImagesImageViewButtonFullBackground(this, item.actionIcon, itemView.findViewById<AppCompatImageView>(R.id.ivOnlyIconActionButton))
            itemView.findViewById<AppCompatImageView>(R.id.ivOnlyIconActionButton).visibility = View.VISIBLE
            val tvActionTitle = itemView.findViewById<AppCompatTextView>(R.id.tvTitleActionButton)
            tvActionTitle.visibility = View.GONE
        } else {
            itemView.findViewById<AppCompatImageView>(R.id.ivOnlyIconActionButton).visibility = View.GONE
            val tvActionTitle = itemView.findViewById<AppCompatTextView>(R.id.tvTitleActionButton)
            tvActionTitle.visibility = View.VISIBLE
            itemView.findViewById<AppCompatTextView>(R.id.tvTitleActionButton).setText(item.actionName)
            if (!TextUtils.isEmpty(item.actionTextColor) && CommonUtils.isValidColor(item.actionTextColor)) {
                // The !! relies on the isEmpty check above, which has already ruled out null.
                itemView.findViewById<AppCompatTextView>(R.id.tvTitleActionButton).setTextColor(Color.parseColor(item.actionTextColor!!))
            }
            if (!TextUtils.isEmpty(item.actionBackgroundColor) && CommonUtils.isValidColor(item.actionBackgroundColor)) {
                val parentLayout = parentView as? CardView
                parentLayout?.setCardBackgroundColor(Color.parseColor(item.actionBackgroundColor))
            }
        }
    }

    private fun initListener() {
        // All three cards share one listener, which tells them apart by their view tag.
        findViewById<CardView>(R.id.vendorPage_actionButton1).setOnClickListener(mOnViewClickListener)
        findViewById<CardView>(R.id.vendorPage_actionButton2).setOnClickListener(mOnViewClickListener)
        findViewById<CardView>(R.id.vendorPage_actionButton3).setOnClickListener(mOnViewClickListener)

        // The back icon behaves like the system back button.
        findViewById<AppCompatImageView>(R.id.iconBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                onBackPressed()
            }

        })
    }

    /**
     * Stores the model for later clicks, then writes every field to the screen; it runs again on
     * each successful reload.
     */
    fun initData(vendorModel: VendorModel) {
        mVendorModel = vendorModel
        // Set picture
        val picture = mVendorModel?.picture
        GlideProcessLoadDataToView.setImagesImageViewByStringURL(this, picture, findViewById<AppCompatImageView>(R.id.ivPictureVendor))
        //video
        if (!TextUtils.isEmpty(mVendorModel?.video)) {
            findViewById<AppCompatImageView>(R.id.btnPlayVideo).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.btnPlayVideo).setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    val videoUrl = mVendorModel?.video
                    VideoUtils.playYoutubeVideo(videoUrl!!, this@VendorPageActivity)
                }
            })
        } else {
            findViewById<AppCompatImageView>(R.id.btnPlayVideo).visibility = View.GONE
        }

        // Background color
        val backgroundColor = vendorModel.backgroundColor
        // This uses the imported isValidColor extension rather than CommonUtils.isValidColor, and
        // the same color is applied to both the body and the bottom containers.
        if (isValidColor(backgroundColor)) {
            // Body background
            findViewById<ConstraintLayout>(R.id.clBody).setBackgroundColor(Color.parseColor(backgroundColor))
            // Bottom background
            findViewById<ConstraintLayout>(R.id.clBottom).setBackgroundColor(Color.parseColor(backgroundColor))
        }

        // Name + name color
        findViewById<AppCompatTextView>(R.id.tvVendorName).setText(vendorModel.name)
        val nameColor = vendorModel.nameFontColor
        if (isValidColor(nameColor)) findViewById<AppCompatTextView>(R.id.tvVendorName).setTextColor(Color.parseColor(nameColor))
        // A size of zero or less keeps the layout's text size; a positive value goes to
        // setTextSize, which reads it as sp.
        if (vendorModel.nameFontSize > 0f) findViewById<AppCompatTextView>(R.id.tvVendorName).setTextSize(vendorModel.nameFontSize)

        // Caption + caption color
        findViewById<AppCompatTextView>(R.id.tvVendorCaption).setText(vendorModel.caption)
        val captionColor = vendorModel.captionFontColor
        if (isValidColor(captionColor)) findViewById<AppCompatTextView>(R.id.tvVendorCaption).setTextColor(Color.parseColor(captionColor))
        if (vendorModel.captionFontSize > 0f) findViewById<AppCompatTextView>(R.id.tvVendorCaption).setTextSize(vendorModel.captionFontSize)

        // Action button 1
        val actionButton1 = mVendorModel?.button1
        // Each card gets its own button model; a null model leaves the card as it already was.
        initActionButton(actionButton1, findViewById<CardView>(R.id.vendorPage_actionButton1))
        // Action button 2
        val actionButton2 = mVendorModel?.button2
        initActionButton(actionButton2, findViewById<CardView>(R.id.vendorPage_actionButton2))
        // Action button 3
        val actionButton3 = mVendorModel?.button3
        initActionButton(actionButton3, findViewById<CardView>(R.id.vendorPage_actionButton3))
    }

    /**
     * Chooses how to build a card from the model's flags, checked in the order wysiwyg, gallery,
     * action button; the first true flag wins, and a model with none of them set leaves the card
     * unchanged.
     */
    private fun initActionButton (item: VendorActionModel?, view: ViewGroup) {
        //InfoWysiwyg
        if (item != null) {
            if (item.isWyswyg) {
                initButtonInfo(item, view)
            } else if (item.isGallery) {
                //Gallery
                initGallery(item, view)
            }
            //ActionButton
            else if (item.isActionButton) {
                initViewActionButton(item, view)
            }
        }
    }

    /**
     * Handles a card click with the same flag order as initActionButton, except that any item that
     * is neither wysiwyg nor gallery falls to the action branch, even when isActionButton is
     * false.
     */
    private fun navigationScreen(item: VendorActionModel) {
        //InfoWysiwyg
        if (item.isWyswyg) {
            val wyswygData = item.infoContentWYS
            // Opens the info content in a web view titled with the vendor name.
            CommonUtils.startNewWebViewDataString(this, wyswygData, mVendorModel?.name)
        }
        //Gallery
        else if (item.isGallery) {
            // A null or empty gallery list makes the click do nothing.
            if (item.galleries != null && item.galleries!!.isNotEmpty()) {
                val galleries = item.galleries
                startVendorPageGallery(mVendorModel?.name ?: "", galleries!!)
            }
        }
        //ActionButton
        else {
            if (mVendorModel != null) {
                // The vendor model converts the item into an action model; a null result means the
                // click does nothing.
                val actionButtonModel = mVendorModel!!.getActionButtonModel(item)
                if (actionButtonModel != null) {
                    HandleActionButton(this).handleAction(vendorID, actionButtonModel, "module_vendor")
                }
            }
        }
    }

    /**
     * Opens the gallery screen, passing the title and the gallery list under these two bundle
     * keys.
     */
    private fun startVendorPageGallery (title: String, items: ArrayList<VendorGalleryModel>) {
        val pageParams = Bundle().apply {
            putString("gallery_page_title", title)
            putParcelableArrayList("gallery_page_galleries", items)
        }
        startActivityWithSlideAnim(this, VendorPageGalleryActivity::class.java, pageParams)
    }

}
