/*
 * Shows one useful-contact subcategory: its name, a vertical list of its advertisement templates
 * and an auto-scrolling banner pager. The subcategory comes from the launching intent, and view
 * setup and every banner request dereference it. On each resume the activity asks the controller
 * for banners, and results come back through a Handler whose callback is this activity. A success
 * message rebuilds the pager from the returned list or, when that list is empty, from one local
 * default entry. Auto-scroll starts on resume and when the pager is built, and stops on pause.
 */
package com.talvevan.view.usefulcontact.individualcategorypage

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.talvevan.R
import com.talvevan.constant.AppConfig
import com.talvevan.constant.Constants
import com.talvevan.controller.impls.UsefulContactController
import com.talvevan.controller.inf.IUsefulContactController
import com.talvevan.entities.models.UsefulContactSubCategoryModel
import com.talvevan.view.customview.viewpager.AutoScrollViewPager
import com.talvevan.view.customview.viewpager.transforms.FlipHorizontalTransformer
import com.talvevan.view.usefulcontact.UsefulContactBaseActivity
import com.talvevan.view.usefulcontact.extensions.ProcessList
import com.talvevan.view.usefulcontact.individualcategorypage.individualbanner.IndividualBannerUsefulContactAdapter
import com.talvevan.view.usefulcontact.models.UsefulContactMainBannerModel
import com.talvevan.view.usefulcontact.models.UsefulContactsBannerModel

import java.util.ArrayList

class IndividualCategoryPageActivity: UsefulContactBaseActivity(), View.OnClickListener, Handler.Callback {

    private val holder = ViewHolder()
    private var usefulContactsBannerModel: UsefulContactsBannerModel? = null

    private var advertiseAdapter: UsefulContactSubcategoryAdvertiseAdapter? = null
    private var mPagerAdapter: IndividualBannerUsefulContactAdapter? = null
    private var controller: IUsefulContactController? = null
    private var subCategory: UsefulContactSubCategoryModel? = null
    /**
     * Paging offset sent with each banner request; this class only ever leaves it at 0.
     */
    private var offset: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_individual_category_page)

        if (intent != null && intent.extras != null) {
            subCategory = intent.extras!!["useful_contact_subcategory"] as UsefulContactSubCategoryModel
        }

        // Order matters: subCategory is read before initView uses it, and the controller exists
        // before onResume sends the first request.
        initController()
        initView()
        initListener()
    }

    /**
     * Only a successful banner fetch with a non-null payload is acted on; returning false leaves
     * the message unclaimed, so the Handler still runs its own handleMessage.
     */
    override fun handleMessage(msg: Message?): Boolean {
        when(msg!!.what) {
            IUsefulContactController.GET_LIST_USEFUL_CONTACT_BANNER_SUCCESS -> if (msg.obj != null) processAfterGetListUsefulContactBannerSuccess(msg.obj)
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume rebuilds the pager each time the screen returns.
        getListUsefulContactBanner()
        holder.viewPager!!.startAutoScroll()
    }

    override fun onPause() {
        super.onPause()
        holder.viewPager!!.stopAutoScroll()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // This id comes from com.pontiacland.R, as in initListener, not from com.talvevan.R.
            com.pontiacland.R.id.imgBack -> {
                this.onBackPressed()
            }
        }
    }

    private fun initController() {
        controller = UsefulContactController(this)
        (controller as UsefulContactController).addHandler(Handler(this))
    }

    private fun initView() {
        holder.viewPager = findViewById(R.id.pageBanner)

        holder.titleSubcategory = findViewById(R.id.titleSubcategory)
        holder.titleSubcategory!!.text = subCategory!!.name

        holder.listAdvertiseSubCategory = findViewById(R.id.listAdvertise)
        holder.listAdvertiseSubCategory!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        if (advertiseAdapter == null) advertiseAdapter = UsefulContactSubcategoryAdvertiseAdapter(this, subCategory!!.templates)
        else {
            advertiseAdapter!!.listData = subCategory!!.templates
        }
        holder.listAdvertiseSubCategory!!.adapter = advertiseAdapter
    }

    private fun initListener() {
        findViewById<View>(com.pontiacland.R.id.imgBack).setOnClickListener(this)
    }

    /**
     * Maps a clicked list row to its adapter position and opens that advertisement's detail
     * through the controller; a view that is not a laid-out child of the list yields -1 and is
     * ignored.
     */
    fun handleMoreInfoClick(view: View) {
        if (advertiseAdapter != null && advertiseAdapter!!.listData != null && advertiseAdapter!!.listData.size > 0 ) {
            val itemPosition = holder.listAdvertiseSubCategory!!.getChildLayoutPosition(view)
            if (itemPosition != -1) {
                val advertiseCondoModel = advertiseAdapter!!.listData[itemPosition]
                controller!!.startAdvertiseDetail(advertiseCondoModel)
            }
        }
    }

    private fun processAfterGetListUsefulContactBannerSuccess(obj: Any) {
        // The payload is cast without checking its element type; an empty list falls back to the
        // one-entry local default.
        val list = obj as List<UsefulContactsBannerModel>
        if (list.isNotEmpty()) initBanner(list)
        else {
            initBanner(ProcessList.getListDefaultLocalIndividualBanner())
        }
    }

    /**
     * Clears isDefault on every entry, including the local default whose flag starts true, then
     * wraps the whole list in one UsefulContactMainBannerModel, so the pager holds a single page.
     * Each call replaces any earlier adapter with a new one.
     */
    private fun initBanner(list: List<UsefulContactsBannerModel>) {
        val listMain = ArrayList<UsefulContactMainBannerModel>()
        for (i in list.indices) {
            list[i].isDefault = false
        }
        listMain.add(UsefulContactMainBannerModel(list))

        mPagerAdapter = IndividualBannerUsefulContactAdapter(supportFragmentManager)
        mPagerAdapter!!.addItems(listMain)
        holder.viewPager!!.adapter = mPagerAdapter
        holder.viewPager!!.currentItem = 0
        holder.viewPager!!.setPageTransformer(true, FlipHorizontalTransformer())
        holder.viewPager!!.startAutoScroll()
        holder.viewPager!!.setInterval(3000)
    }

    private fun getListUsefulContactBanner() {
        val map = HashMap<String, String>()
        // condoId is sent only when AppConfig holds a non-empty value; the other parameters are
        // always set, with limit taken from the individual-banner constant.
        if (!TextUtils.isEmpty(AppConfig.getInstance().condoId)) map["condoId"] = AppConfig.getInstance().condoId

        map["bannerType"] = "3"
        map["categoryId"] = subCategory!!.categoryId.toString()
        map["subCategoryId"] = subCategory!!.id.toString()
        map["offset"] = offset.toString()
        map["limit"] = Constants.UsefulContacts.BANNER_INDIVIDUAL_LIMIT.toString()

        controller!!.handleMessage(IUsefulContactController.GET_LIST_USEFUL_CONTACT_BANNER, map)
    }

    /**
     * Holds the views looked up in initView; the other methods use them with !!, so they must run
     * after initView.
     */
    class ViewHolder {
        var viewPager: AutoScrollViewPager ?= null
        var titleSubcategory: TextView ?= null
        var listAdvertiseSubCategory: RecyclerView ?= null
    }
}
