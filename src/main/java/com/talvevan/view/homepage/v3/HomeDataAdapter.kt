/*
 * Builds the home screen as a vertical list of groups, where each row shows an optional title and
 * a nested horizontal RecyclerView. The outer ViewHolder checks the group's flags in a fixed
 * order, picks a child adapter, fills it from the group and installs it on the row's child list.
 * Each child adapter then sets up its own snap helper, spacing and layout manager when it is
 * attached. The outer adapter keeps one shared map from row position to scroll position, written
 * while a child list scrolls and read back after each bind. Clicks on titles and items open list
 * or detail screens, and garage sale likes change the item at once before the request is sent.
 */
package com.talvevan.view.homepage.v3

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SnapHelper
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.talvevan.R
import com.talvevan.apis.v3.garagesale.IGarageSaleData
import com.talvevan.constant.AppConfig
import com.talvevan.entities.models.GarageSaleLikeModelV3
import com.talvevan.extensions.loadFromUrl
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.DateUtils
import com.talvevan.utilitiy.MoneyUtils
import com.talvevan.view.activity.DetailChatterBoxActivity
import com.talvevan.view.customview.AppLinearSnapHelper
import com.talvevan.view.customview.GridSpacingItemDecorationV2
import com.talvevan.view.customview.HorizontalSpaceItemDecoration
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter
import com.talvevan.view.customview.smarttextview.textview.StateIconView
import com.talvevan.view.garagesale.DetailGarageSaleActivity
import com.talvevan.view.homepage.model.HomeChatterBoxFeedModel
import com.talvevan.view.homepage.model.HomeGarageSaleModel
import com.talvevan.view.homepage.model.HomeGroupModel
import com.talvevan.view.homepage.model.HomeLatestTransactionModel
import com.talvevan.view.homepage.model.HomeNewsModel
import com.talvevan.view.homepage.model.HomeNoticeBoardModel
import com.talvevan.view.noticeboard.NoticeBoardActivity
import com.talvevan.view.noticeboard.announcement.DetailAnnouncementActivity
import com.talvevan.view.noticeboard.event.DetailWhatOnActivity
import com.talvevan.view.properties.PropertyActivity
import com.talvevan.view.properties.PropertyNewsDetailActivity
import com.talvevan.view.social.SocialActivity
import com.talvevan.view.usefulcontact.main.BannerAdapter
import com.talvevan.view.usefulcontact.main.ICanSendEmail

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Outer adapter for the home groups; sendEmailHandler is passed only to BannerAdapter for banner
 * groups.
 */
class HomeDataAdapter(val sendEmailHandler: ICanSendEmail) : BaseAdapter<HomeGroupModel>() {
    /**
     * Maps an outer adapter position to the first fully visible child position in that row. For
     * example, scrolling row 3 until child 5 is the first fully visible one stores 3 -> 5, and the
     * next bind of row 3 scrolls its child list back to 5. It is shared by all rows and lives as
     * long as the adapter.
     */
    private var mKeepInstance: SparseArray<Int> = SparseArray()

    /**
     * Every group uses the same row layout; rows differ only in the child adapter chosen in
     * bindData.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<HomeGroupModel> {
        val view = createView(R.layout.layout_home_group_data_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Called at the end of bindData, after the new child adapter is set, so that scrollToPosition
     * acts on the freshly installed adapter. The scroll listener is replaced on each bind, so only
     * the current holder's row writes into mKeepInstance, keyed by its adapterPosition at scroll
     * time.
     */
    private fun handleKeepPosition(holder: ViewHolder) {
        holder.itemView.apply {
            findViewById<RecyclerView>(R.id.homeGroupDataItem_data).setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Any layout manager other than the two checked types records position 0.
                    val firstCompletelyVisibleItemPosition = when (val layoutManager = recyclerView.layoutManager) {
                        is LinearLayoutManager -> layoutManager.findFirstCompletelyVisibleItemPosition()
                        is GridLayoutManager -> layoutManager.findFirstCompletelyVisibleItemPosition()
                        else -> 0
                    }

                    //save position
                    mKeepInstance.put(holder.adapterPosition, firstCompletelyVisibleItemPosition)
                }
            })

            // SparseArray.get returns null for a key never stored, so a row seen for the first
            // time is not scrolled.
            val position = mKeepInstance.get(holder.adapterPosition)

            position?.let { pos ->
                findViewById<RecyclerView>(R.id.homeGroupDataItem_data).scrollToPosition(pos)
            }
        }
    }

    /**
     * Binds one group: it collapses empty groups, sets the title and its click target, then
     * replaces the child list's adapter.
     */
    inner class ViewHolder(v: View) : BaseViewHolder<HomeGroupModel>(v) {

        override fun bindData(data: HomeGroupModel) {
            // Empty groups are shrunk to a zero-size, GONE row instead of being removed, so
            // adapter positions still match data positions. The early return skips the title and
            // child adapter. Because holders are recycled, the else branch must restore VISIBLE
            // and full-width, wrap-content params.
            if (data.isEmpty) {
                itemView.visibility = View.GONE
                itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
                return
            } else {
                itemView.visibility = View.VISIBLE
                itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            }

            //Title
            val txtTitle = itemView.findViewById<TextView>(R.id.homeGroupDataItem_title)
            // A null isDisplayName counts as showing the title; only an explicit false hides it.
            // In the click handler the first matching flag wins, and a group with none of these
            // five flags does nothing on click.
            if (!data.name.isNullOrBlank() && data.isDisplayName != false) {
                txtTitle.visibility = View.VISIBLE
                txtTitle.text = data.name
                txtTitle.setOnClickListener {
                    when {
                        data.isPropertyNews -> PropertyActivity.startNews(itemView.context)
                        data.isChatterBox -> SocialActivity.startChatterBox(itemView.context)
                        data.isNoticeBoard -> itemView.context.startActivity(Intent(itemView.context, NoticeBoardActivity::class.java))
                        data.isLatestTransaction ->PropertyActivity.startSale(itemView.context)
                        data.isGarageSale -> SocialActivity.startGarageSale(itemView.context)
                    }
                }
            } else {
                txtTitle.visibility = View.GONE
            }

            val homeGroupRecyclerView = itemView.findViewById<RecyclerView>(R.id.homeGroupDataItem_data)

            // Each child adapter adds its own decoration when attached, and the same child
            // RecyclerView is reused across binds, so old decorations are removed first to stop
            // spacing from stacking up.
            for (i in 0 until homeGroupRecyclerView.itemDecorationCount)
                homeGroupRecyclerView.removeItemDecorationAt(i)

            // A new child adapter is built on every bind, chosen by the same flag order as the
            // title click. The data is added inside apply, before the adapter is attached, so it
            // is already present when onAttachedToRecyclerView reads it.
            val childAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder> = when {
                data.isPropertyNews -> HomePropertyNewsAdapter().apply {
                    val news: List<HomeNewsModel>? = data.news
                    if (news != null)
                        this.addAll(news)
                }

                data.isChatterBox -> HomeChatterBoxAdapter().apply {
                    val feeds = data.feeds
                    if (feeds != null) {
                        this.addAll(feeds)
                    }
                }

                data.isNoticeBoard -> NoticeBoardAdapter().apply {
                    val noticeBoards = data.noticeBoards
                    if (noticeBoards != null) {
                        this.addAll(noticeBoards)
                    }
                }

                // The whole transaction list is wrapped as one item, so the child list has a
                // single cell showing sale and rent together.
                data.isLatestTransaction -> LatestTransactionAdapter().apply {
                    val transactions = data.latestTransactions
                    if (transactions != null) {
                        this.addAll(listOf(transactions))
                    }
                }
                data.isGarageSale -> GarageSaleAdapter().apply {
                    this.addAll(data.garageSales!!)
                }

                // A banner group is taken only when bannerGroup is also non-null; otherwise the
                // group falls through to an empty GarageSaleAdapter.
                data.isBannerGroup && data.bannerGroup != null -> BannerAdapter(data.bannerGroup!!.type, sendEmailHandler).apply {
                    val banners = data.bannerGroup?.banners
                    if (banners != null) {
                        this.addAll(banners)
                    }
                }

                else -> GarageSaleAdapter()
            }

            // Assigning the adapter fires onAttachedToRecyclerView on the new adapter, which
            // installs the layout manager and decoration. The previous adapter receives
            // onDetachedFromRecyclerView, and for GarageSaleAdapter that disposes its pending like
            // requests.
            homeGroupRecyclerView.adapter = childAdapter
            handleKeepPosition(this)
        }
    }

    /**
     * Shows property news in a horizontal grid; tapping an item opens its detail screen by id.
     */
    private class HomePropertyNewsAdapter : BaseAdapter<HomeNewsModel>() {

        override fun onItemClick(item: HomeNewsModel?, pos: Int, view: View) {
            super.onItemClick(item, pos, view)
            item ?: return
            PropertyNewsDetailActivity.start(item.id, view.context)
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // SnapHelper.attachToRecyclerView throws if an OnFlingListener is already set, and
            // this RecyclerView gets a new snap helper on every bind, so the old listener is
            // cleared first.
            recyclerView.onFlingListener = null
            val snapHelper: SnapHelper = AppLinearSnapHelper()
            snapHelper.attachToRecyclerView(recyclerView)

            // at most two rows, a single row when there is no data
            val spanCount = if (!data.isNullOrEmpty()) {
                // Worked cases: 0 items gives 1 row, 1 item gives 1 row, and 5 items give 2 rows.
                // In the horizontal grid, spans are rows, so 5 items fill three columns of at most
                // two.
                if (data.size < 2) data.size else 2
            } else 1

            // Spacing is 10dp converted to pixels for the current display.
            recyclerView.addItemDecoration(GridSpacingItemDecorationV2(CommonUtils.convertDpToPixel(recyclerView.context, 10f).toInt(), false))
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, spanCount, RecyclerView.HORIZONTAL, false)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<HomeNewsModel> {
            return ViewHolder(createView(R.layout.layout_home_v3_property_news_item, parent, false))
        }

        inner class ViewHolder(v: View) : BaseViewHolder<HomeNewsModel>(v) {
            /**
             * Sets only the title and thumbnail; other text in the layout is left as the layout
             * defines it.
             */
            override fun bindData(data: HomeNewsModel) {
                val firstText = itemView.findViewById<TextView>(R.id.propertyNewsItem_firstText)
                firstText.text = data.title

                val imgView = itemView.findViewById<ImageView>(R.id.propertyNewsItem_image)
                imgView.loadFromUrl(data.thumbnail)
            }
        }
    }

    /**
     * Shows chatter box feeds in a single horizontal row; a tap opens the detail screen with the
     * feed converted by toSimpleChatterBox.
     */
    private class HomeChatterBoxAdapter : BaseAdapter<HomeChatterBoxFeedModel>() {

        override fun onItemClick(item: HomeChatterBoxFeedModel?, pos: Int, view: View) {
            super.onItemClick(item, pos, view)
            item ?: return
            DetailChatterBoxActivity.start(item.toSimpleChatterBox(), view.context)
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            recyclerView.onFlingListener = null
            val snapHelper: SnapHelper = AppLinearSnapHelper()
            snapHelper.attachToRecyclerView(recyclerView)
            recyclerView.addItemDecoration(HorizontalSpaceItemDecoration(CommonUtils.convertDpToPixel(recyclerView.context, 10f).toInt(), false))
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<HomeChatterBoxFeedModel> {
            return ViewHolder(createView(R.layout.layout_home_v3_chatterbox_item, parent, false))
        }

        inner class ViewHolder(v: View) : BaseViewHolder<HomeChatterBoxFeedModel>(v) {

            /**
             * The name and avatar come from postUser, so a feed without a postUser gets a null
             * name and a null image URL.
             */
            override fun bindData(data: HomeChatterBoxFeedModel) {
                val tv1 = itemView.findViewById<TextView>(R.id.chatterBoxV3Item_name)
                tv1.text = data.postUser?.firstName

                val tv2 = itemView.findViewById<TextView>(R.id.chatterBoxV3Item_content)
                tv2.text = data.content

                val imgAvatar = itemView.findViewById<CircleImageView>(R.id.chatterBoxV3Item_avatar)
                imgAvatar.loadFromUrl(data.postUser?.avatarUrl)

                initViewOfDatePostAndComment(itemView.findViewById(R.id.chatterBoxV3Item_time), data)
            }
        }

        /**
         * An empty datePost leaves the time view untouched. For sponsored posts, the sponsored
         * label is added directly after the formatted date, with no separator added here.
         */
        private fun initViewOfDatePostAndComment(textView: TextView, model: HomeChatterBoxFeedModel) {
            if (!TextUtils.isEmpty(model.datePost)) {
                val date = DateUtils.getDateAndTimeNoHyphenWithUpperCaseAmPm(model.datePost)
                if (model.isSponsorAds) {
                    textView.text = date + getTypeChatterBox(model, textView.context)
                } else {
                    textView.text = date
                }
            }
        }

        /**
         * Returns the sponsored label, or an empty string for other posts; the caller only uses it
         * when isSponsorAds is true.
         */
        private fun getTypeChatterBox(model: HomeChatterBoxFeedModel, c: Context): String {
            return if (model.isSponsorAds) {
                c.resources.getString(R.string.chatter_box_post_sponsored)
            } else {
                ""
            }
        }

    }

    /**
     * Shows notice board entries in a horizontal row; each card's layout depends on whether it has
     * a picture.
     */
    private class NoticeBoardAdapter : BaseAdapter<HomeNoticeBoardModel>() {

        override fun onItemClick(item: HomeNoticeBoardModel?, pos: Int, view: View) {
            super.onItemClick(item, pos, view)
            item ?: return
            // isWhatOn is checked before isAnnouncement, and an entry with neither flag opens
            // nothing.
            when {
                item.isWhatOn -> DetailWhatOnActivity.start(item.id, view.context, false)
                item.isAnnouncement -> DetailAnnouncementActivity.start(item.id, view.context)
            }
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            recyclerView.onFlingListener = null
            val snapHelper: SnapHelper = AppLinearSnapHelper()
            snapHelper.attachToRecyclerView(recyclerView)
            recyclerView.addItemDecoration(HorizontalSpaceItemDecoration(CommonUtils.convertDpToPixel(recyclerView.context, 10f).toInt(), false))
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<HomeNoticeBoardModel> {
            return ViewHolder(createView(R.layout.layout_home_v3_notice_board_item, parent, false))
        }

        inner class ViewHolder(v: View) : BaseViewHolder<HomeNoticeBoardModel>(v) {
            /**
             * Both branches below set text size, line limit and image visibility, so a recycled
             * holder never keeps the previous card's picture or layout.
             */
            override fun bindData(data: HomeNoticeBoardModel) {

                val content = itemView.findViewById<TextView>(R.id.homeNoticeBoardItem_content)
                content.text = data.title

                // without a picture the text gets more room
                if (data.picture.isNullOrBlank()) {
                    // The textSize setter takes sp units, while getDimension returns pixels, so
                    // the pixel value is converted back to a dp number. Without an image, the text
                    // gets 16dp and up to 6 lines; with an image it gets 13dp and 3 lines.
                    itemView.let {
                        val content = it.findViewById<TextView>(R.id.homeNoticeBoardItem_content)
                        content.textSize = CommonUtils.convertPixelsToDp(content.context, it.resources.getDimension(R.dimen.text_size_16dp)).toFloat()
                        content.maxLines = 6

                        val image = it.findViewById<ImageView>(R.id.homeNoticeBoardItem_image)
                        image.visibility = View.GONE
                    }
                } else {
                    itemView.let {
                        val content = it.findViewById<TextView>(R.id.homeNoticeBoardItem_content)
                        content.textSize = CommonUtils.convertPixelsToDp(content.context, it.resources.getDimension(R.dimen.text_size_13dp)).toFloat()
                        content.maxLines = 3
                        val image = it.findViewById<ImageView>(R.id.homeNoticeBoardItem_image)
                        image.visibility = View.VISIBLE
                        image.loadFromUrl(data.picture)
                    }
                }
            }

        }
    }

    /**
     * Holds a single item, which is the full transaction list. Entry 0 fills the sale panel and
     * entry 1 fills the rent panel, and no spacing decoration is added.
     */
    internal class LatestTransactionAdapter : BaseAdapter<List<HomeLatestTransactionModel>>() {

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            recyclerView.onFlingListener = null
            val snapHelper: SnapHelper = AppLinearSnapHelper()
            snapHelper.attachToRecyclerView(recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<List<HomeLatestTransactionModel>> {
            return ViewHolder(createView(R.layout.layout_home_v3_latest_transactions_item, parent, false))
        }

        inner class ViewHolder(v: View) : BaseViewHolder<List<HomeLatestTransactionModel>>(v) {

            override fun bindData(data: List<HomeLatestTransactionModel>) {
                // With one entry only the sale panel is bound, and the rent views keep whatever
                // the layout or an earlier bind put there. Entries after the second are ignored.
                if (data.isNotEmpty()) {
                    bindSaleTransaction(data[0])

                    if (data.size >= 2) {
                        bindRentTransaction(data[1])
                    }

                }
            }

            @SuppressLint("SetTextI18n")
            private fun bindSaleTransaction(data: HomeLatestTransactionModel) {
                itemView.findViewById<LinearLayout>(R.id.homeLatestTransaction_saleGroup).setOnClickListener {
                    PropertyActivity.startSale(it.context)
                }
                itemView.findViewById<TextView>(R.id.homeLatestTransaction_saleDate).text = DateUtils.getListLatestTransactionTimeDisplay(data.transactionDate)
                // The text is built as the block label, a space, the block, " #" and the unit
                // number.
                itemView.findViewById<TextView>(R.id.homeLatestTransaction_saleBlock).text = itemView.context.getString(R.string.latest_transaction_block) + " " + data.block + " #" + data.unitNumber
                itemView.findViewById<TextView>(R.id.homeLatestTransaction_saleSize).text = CommonUtils.formatLatestTransactionSize(data.rawSize)
                itemView.findViewById<TextView>(R.id.homeLatestTransaction_salePrice1).text = CommonUtils.formatLatestTransactionPrice(data.rawPrice)
                // The per-square-foot price is written only when rawPsf is positive; for 0 or
                // less, salePrice0 keeps its earlier text.
                if (data.rawPsf > 0) {
                    itemView.findViewById<TextView>(R.id.homeLatestTransaction_salePrice0).text = String.format("%s psf", CommonUtils.formatCurrency(data.rawPsf))
                }
            }

            @SuppressLint("SetTextI18n")
            private fun bindRentTransaction(data: HomeLatestTransactionModel) {
                itemView.findViewById<LinearLayout>(R.id.homeLatestTransaction_rentGroup).setOnClickListener {
                    PropertyActivity.startRent(it.context)
                }

                itemView.findViewById<TextView>(R.id.homeLatestTransaction_rentDate).text = DateUtils.getListLatestTransactionTimeDisplay(data.transactionDate)
                itemView.findViewById<TextView>(R.id.homeLatestTransaction_rentBlock).text = itemView.context.getString(R.string.latest_transaction_block) + " " + data.block + " #" + data.unitNumber
                itemView.findViewById<TextView>(R.id.homeLatestTransaction_rentSize).text = CommonUtils.formatLatestTransactionSize(data.rawSize)
                // Unlike the sale panel, the rent price goes through formatCurrency and has no psf
                // line.
                itemView.findViewById<TextView>(R.id.homeLatestTransaction_rentPrice).text = CommonUtils.formatCurrency(data.rawPrice)
            }
        }
    }

    /**
     * Shows garage sale listings in a horizontal row, with a like toggle that updates the listing
     * model and sends a request.
     */
    internal class GarageSaleAdapter : BaseAdapter<HomeGarageSaleModel>() {

        /**
         * The repository is fetched lazily, on the first like click.
         */
        private val repo by lazy { IGarageSaleData.Repo }
        /**
         * Holds the subscription of each like request so all of them can be disposed when the
         * adapter leaves its RecyclerView.
         */
        private val dispos = mutableListOf<Disposable>()

        /**
         * The model is changed before the request is sent. For example, a like on a listing with 4
         * likes sets isLike and makes it 5, and unliking from 5 makes it 4. The request is sent on
         * the io scheduler and observed on the main thread. Success does nothing further, and the
         * error handler only writes a log line.
         */
        private fun onLikeClick(pos: Int, isLike: Boolean, item: HomeGarageSaleModel) {
            val v = GarageSaleLikeModelV3()
            if (isLike) {
                v.isLike = true
                item.isLike = true
                item.numberOfLike++
            } else {
                v.isLike = false
                item.isLike = false
                item.numberOfLike--
            }
            v.type = "GarageSale"
            v.likeId = item.id
            val dispo = repo.likeGarageSale(v)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { },
                            {
                                Log.e("HomeDataGroupAdapter", "like garage sale failed: ${it.localizedMessage}")
                            }
                    )
            dispos.add(dispo)
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            recyclerView.onFlingListener = null
            val snapHelper: SnapHelper = AppLinearSnapHelper()
            snapHelper.attachToRecyclerView(recyclerView)

            recyclerView.addItemDecoration(HorizontalSpaceItemDecoration(CommonUtils.convertDpToPixel(recyclerView.context, 10f).toInt(), false))
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        }

        override fun onItemClick(item: HomeGarageSaleModel?, pos: Int, view: View) {
            super.onItemClick(item, pos, view)
            item ?: return
            DetailGarageSaleActivity.start(item.id, view.context)
        }

        /**
         * Detaching happens when the outer row installs a different adapter on the same child
         * list, so requests still in flight for this adapter are disposed then.
         */
        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            super.onDetachedFromRecyclerView(recyclerView)
            clearDisposables()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<HomeGarageSaleModel> {
            return ViewHolder(createView(R.layout.layout_home_v3_garage_sale_item, parent, false))
        }

        /**
         * Entries already disposed are skipped; the list itself is kept as is.
         */
        private fun clearDisposables() {
            dispos.forEach {
                if (!it.isDisposed)
                    it.dispose()
            }
        }

        inner class ViewHolder(v: View) : BaseViewHolder<HomeGarageSaleModel>(v) {
            /**
             * Each init step below writes its own views and does not depend on the others, so
             * their order does not matter.
             */
            override fun bindData(data: HomeGarageSaleModel) {
                initViewOfDate(data)
                initViewOfLike(data)
                initViewOfLocal(data)
                initViewOfPhoto(data)
                initViewOfPriceAndType(data)
                initViewOfProfile(data)
            }

            private fun initViewOfPriceAndType(model: HomeGarageSaleModel) = with(itemView) {
                // A resolved listing of type "Rent" (case ignored) shows "RENTED", and any other
                // resolved type shows "SOLD". Both the label and its card are shown together and
                // hidden together.
                if (model.markResolved) {
                    if (model.type.equals("Rent", true)) {
                        findViewById<AppCompatTextView>(R.id.tvGarageSaleType).text = "RENTED"
                    } else {
                        findViewById<AppCompatTextView>(R.id.tvGarageSaleType).text = "SOLD"
                    }
                    findViewById<AppCompatTextView>(R.id.tvGarageSaleType).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.cvGarageSaleType).visibility = View.VISIBLE
                } else {
                    findViewById<AppCompatTextView>(R.id.tvGarageSaleType).visibility = View.GONE
                    findViewById<CardView>(R.id.cvGarageSaleType).visibility = View.GONE
                }

                findViewById<TextView>(R.id.garageSaleV3Item_title).text = model.title
                findViewById<TextView>(R.id.garageSaleV3Item_price).text = MoneyUtils.getFormatMoney(model.price)
            }

            /**
             * Compares the listing's condo id with the condo id stored in AppConfig.
             */
            private fun isMyCondoID(userCondoId: String): Boolean {
                return AppConfig.getInstance().condoId == userCondoId
            }

            private fun initViewOfProfile(model: HomeGarageSaleModel) = with(itemView) {
                findViewById<CircleImageView>(R.id.garageSaleV3Item_avatar).loadFromUrl(model.user.avatarUrl)
                findViewById<TextView>(R.id.garageSaleV3Item_name).text = model.user.firstName
            }

            private fun initViewOfPhoto(model: HomeGarageSaleModel) {
                // Only the first image is loaded; with no images, the image view keeps whatever it
                // showed before.
                if (model.images.isNotEmpty()) {
                    itemView.findViewById<ImageView>(R.id.garageSaleV3Item_image).let {
                        it.loadFromUrl(model.images[0])
                    }
                }
            }

            private fun initViewOfDate(model: HomeGarageSaleModel) {
                val date = DateUtils.getDateAndTimeNoHyphenWithUpperCaseAmPm(model.datePost)
                itemView.findViewById<TextView>(R.id.garageSaleV3Item_datePost).text = date
            }

            private fun initViewOfLocal(model: HomeGarageSaleModel) {
                // With an empty condoId, the location text is left as is; otherwise it shows the
                // home label for the user's own condo and the nearby label for any other.
                if (model.condoId.isNotEmpty()) {
                    val txt = if (isMyCondoID(model.condoId)) {
                        itemView.context.getString(R.string.garage_sale_local_home)
                    } else {
                        itemView.context.getString(R.string.garage_sale_local_nearby)
                    }
                    itemView.findViewById<TextView>(R.id.garageSaleV3Item_local).text = txt
                }
            }

            /**
             * The icon's drawable is set only here, at bind; a click changes its selected state
             * and the count. For example, with isLike false and 7 likes, a click sets isSelected
             * true, onLikeClick makes the model liked with 8, and the count text is redrawn from
             * 8.
             */
            private fun initViewOfLike(model: HomeGarageSaleModel) {
                fun updateViewOnLikeClick() {
                    itemView.findViewById<AppCompatTextView>(R.id.garageSaleV3Item_likeCount).text = CommonUtils.formatLikeWithRound(model.numberOfLike)
                }

                when (model.isLike) {
                    true -> itemView.findViewById<StateIconView>(R.id.garageSaleV3Item_likeIcon).setImageResource(R.mipmap.icon_favorite_on)
                    false -> itemView.findViewById<StateIconView>(R.id.garageSaleV3Item_likeIcon).setImageResource(R.mipmap.icon_favorite_off)
                }
                itemView.findViewById<AppCompatTextView>(R.id.garageSaleV3Item_likeCount).text = CommonUtils.formatLikeWithRound(model.numberOfLike)
                itemView.findViewById<LinearLayout>(R.id.garageSaleV3Item_likePanel).setOnClickListener {
                    itemView.findViewById<StateIconView>(R.id.garageSaleV3Item_likeIcon).apply {
                        isSelected = !model.isLike
                        // Inside apply, this refers to the icon view, so the adapter is named
                        // explicitly. isSelected already holds the new state, which tells
                        // onLikeClick whether this is a like or an unlike.
                        this@GarageSaleAdapter.onLikeClick(adapterPosition, isSelected, model)
                    }
                    updateViewOnLikeClick()
                }
            }
        }
    }
}
