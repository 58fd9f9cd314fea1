/*
 * Shows a dialog with an optional picture and two configurable buttons whose text, size, colours
 * and link come from fragment arguments, plus a back control that dismisses it. The nested Builder
 * packs the picture URL, screen title and two ButtonModel values into the argument Bundle.
 * canGetArguments reads that Bundle back into fields before onViewCreated styles the views and
 * wires the clicks. Tapping a card disables it until the next onResume, passes its URL to
 * CommonUtils to open another app or an in-app web view, and then reports the button number, 1 or
 * 2, to the listener.
 */
package com.talvevan.view.thirdpartyaffiliate

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.talvevan.R
import com.talvevan.dialogs.BaseDialogCustomColor
import com.talvevan.extensions.isValidColor
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.view.customview.smarttextview.textview.SmartTextView

class ThirdPartyAffiliateDialogFragment : BaseDialogCustomColor() {

    companion object {
        const val KEY_URL_PICTURE = "dialog_url_picture"
        const val KEY_TITLE_SCREEN = "title_screen"

        const val KEY_BUTTON1 = "dialog_button1"
        const val KEY_BUTTON2 = "dialog_button2"
    }

    /**
     * An empty string means no picture, so initViews skips Glide and leaves the image from the
     * layout.
     */
    private var mURLPicture: String = ""
    /**
     * A null button keeps its card's layout styling, but a click still disables the card and
     * reports its number, with no URL opened.
     */
    private var mButton1: ButtonModel? = null
    private var mButton2: ButtonModel? = null
    private var mTitleScreen: String = ""

    /**
     * Builder.create sets this directly rather than through the Bundle, so it is not restored when
     * the fragment is re-created. onViewCreated replaces it with the host context whenever that
     * context implements the interface.
     */
    private var mSendEmailListener: IThirdPartyAffiliateListener? = null

    override fun getResLayoutId(): Int = R.layout.fragment_third_party_affiliate_dialog

    /**
     * A null Bundle or missing keys give empty strings and null buttons, the same as the field
     * defaults.
     */
    override fun canGetArguments(arguments: Bundle?) {
        mURLPicture = arguments?.getString(KEY_URL_PICTURE) ?: ""
        mTitleScreen = arguments?.getString(KEY_TITLE_SCREEN) ?: ""

        mButton1 = arguments?.getParcelable(KEY_BUTTON1)
        mButton2 = arguments?.getParcelable(KEY_BUTTON2)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (context is IThirdPartyAffiliateListener) {
            mSendEmailListener = context as IThirdPartyAffiliateListener
        }
        initViews()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Re-enables both cards after handleClickOnButton disabled one, for example when the user
        // comes back from the web view or the other app. Until then a second tap on the disabled
        // card fires no click listener.
        view!!.findViewById<CardView>(R.id.dialogCardView1).isEnabled = true
        view!!.findViewById<CardView>(R.id.dialogCardView2).isEnabled = true
    }

    private fun initViews() {
        // Init picture
        if (!TextUtils.isEmpty(mURLPicture)) {
            Glide.with(context)
                    .load(mURLPicture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.image_default)
                    .error(R.mipmap.image_default)
                    .into(view!!.findViewById<ImageView>(R.id.ivPicture))
        }

        // Init data for the first button
        var buttonInfo: ButtonModel? = mButton1
        var stv: TextView = view!!.findViewById(R.id.dialogButton1)
        var cardView: CardView = view!!.findViewById(R.id.dialogCardView1)
        initButton(buttonInfo, stv, cardView)

        // Init data for the second button
        buttonInfo = mButton2
        stv = view!!.findViewById(R.id.dialogButton2)
        cardView = view!!.findViewById(R.id.dialogCardView2)
        initButton(buttonInfo, stv, cardView)
    }

    /**
     * A null model leaves both views untouched. Otherwise missing values fall back to a 24f text
     * size, white title text and a teal background.
     */
    private fun initButton(buttonInfo: ButtonModel?, stv: TextView, cardView: CardView) {
        if (buttonInfo != null) {
            // Init button content
            initButtonContent(
                    stv,
                    buttonInfo.title ?: "",
                    buttonInfo.titleTextSize?.toFloat() ?: 24f,
                    buttonInfo.titleColor ?: "#ffffff"
            )

            // Init button background
            initButtonBackground(cardView, buttonInfo.backgroundColor ?: "#8adbd4")
        }
    }

    /**
     * A size of 0 is skipped, so a titleTextSize of 0 keeps the layout's size, while 18 becomes
     * 18f sp. Colours that fail isValidColor are ignored instead of reaching Color.parseColor,
     * which throws IllegalArgumentException on unknown formats.
     */
    private fun initButtonContent(stv: TextView, title: String, textSize: Float, titleColor: String) {
        stv.text = title

        // Set the text size
        if (textSize != 0f) {
            stv.textSize = textSize
        }

        // Set the text color
        if (titleColor.isValidColor()) {
            stv.setTextColor(Color.parseColor(titleColor))
        }
    }

    private fun initButtonBackground(cardView: CardView, bgColorCardView: String) {
        if (bgColorCardView.isValidColor()) {
            cardView.setCardBackgroundColor(Color.parseColor(bgColorCardView))
        }
    }

    /**
     * Each card click first disables the card and opens its URL, then notifies the listener with 1
     * or 2. The listener is notified even when the button has no model or URL.
     */
    private fun initListener() {
        view!!.findViewById<CardView>(R.id.dialogCardView1).setOnClickListener {
            val cardView1: CardView = view!!.findViewById(R.id.dialogCardView1)
            handleClickOnButton(cardView1, mButton1)
            mSendEmailListener?.sendEmail(1)
        }

        view!!.findViewById<CardView>(R.id.dialogCardView2).setOnClickListener {
            val cardView2: CardView = view!!.findViewById(R.id.dialogCardView2)
            handleClickOnButton(cardView2, mButton2)
            mSendEmailListener?.sendEmail(2)
        }

        view!!.findViewById<SmartTextView>(R.id.dialogButtonBack).setOnClickListener { dismiss() }
    }

    private fun handleClickOnButton(cv: CardView, buttonInfo: ButtonModel?) {
        // Disable the clicked button; it is enabled again in onResume
        cv.isEnabled = false

        // A null model or null url becomes an empty string, so nothing opens but the card stays
        // disabled until onResume.
        val url = buttonInfo?.url ?: ""
        if (!TextUtils.isEmpty(url)) {
            processUrl(url)
        }
    }

    /**
     * Check if it will open the other application
     * If it is the normal url which will be opened in the WebView. We process it in the WebView screen
     */
    private fun processUrl(url: String) {
        // When isOpenOtherAppFromUrl returns true this branch does nothing further. Otherwise the
        // URL opens in a new web view titled with mTitleScreen.
        if (CommonUtils.isOpenOtherAppFromUrl(activity, url)) {
            // Do nothing
        } else {
            CommonUtils.startNewWebView(activity, url, mTitleScreen)
        }
    }

    /**
     * Setters return this for chaining, and any value left unset reaches the fragment as an empty
     * string or null.
     */
    class Builder {
        private var mURLPicture: String = ""
        private var mButton1: ButtonModel? = null
        private var mButton2: ButtonModel? = null
        private var mTitleScreen: String = ""

        private var mSendEmailListener: IThirdPartyAffiliateListener? = null

        fun setURLPicture(urlPicture: String): Builder {
            this.mURLPicture = urlPicture
            return this
        }

        fun setTitleScreen(titleScreen: String): Builder {
            this.mTitleScreen = titleScreen
            return this
        }

        fun setButton1(button: ButtonModel): Builder {
            this.mButton1 = button
            return this
        }

        fun setButton2(button: ButtonModel): Builder {
            this.mButton2 = button
            return this
        }

        fun setOnSendEmailListener(listener: IThirdPartyAffiliateListener): Builder {
            this.mSendEmailListener = listener
            return this
        }

        /**
         * Null buttons go into the Bundle as null Parcelables, which canGetArguments reads back as
         * null.
         */
        fun create(): ThirdPartyAffiliateDialogFragment {
            val fragment = ThirdPartyAffiliateDialogFragment()
            val bundle = Bundle()

            bundle.putString(KEY_URL_PICTURE, mURLPicture)
            bundle.putString(KEY_TITLE_SCREEN, mTitleScreen)
            bundle.putParcelable(KEY_BUTTON1, mButton1)
            bundle.putParcelable(KEY_BUTTON2, mButton2)
            fragment.arguments = bundle

            fragment.mSendEmailListener = mSendEmailListener

            return fragment
        }
    }
}
