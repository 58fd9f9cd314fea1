/*
 * Hosts a two-tab garage sale screen (sale and rent pages in a ViewPager) with a search box, a
 * loved filter, a category picker and a new-post button, most of them taken from the host
 * activity's toolbar. Each change to the search criteria goes out as a local broadcast on the
 * "SearchGarageSale" action, carrying tab, key, isLoved and Category extras. Category and tutorial
 * data come back asynchronously from controllers through Handler callbacks. Selected tab, category
 * and back flags are shared with other screens through the AppConfig singleton. onViewCreated must
 * build the controllers and the ViewHolder before any toolbar or data call, because those calls
 * dereference them with !!.
 */
package com.talvevan.view.social.garagesale

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcel
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.talvevan.R
import com.talvevan.constant.AppConfig
import com.talvevan.constant.Constants
import com.talvevan.controller.impls.GarageSaleController
import com.talvevan.controller.impls.MainController
import com.talvevan.controller.impls.TutorialController
import com.talvevan.controller.inf.IGarageSaleController
import com.talvevan.controller.inf.ITutorialController
import com.talvevan.entities.models.CategoryGarageSaleModel
import com.talvevan.entities.models.TutorialModel
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.GlideProcessLoadDataToView
import com.talvevan.utilitiy.ShowImageUtils
import com.talvevan.utilitiy.TextUtilsApp
import com.talvevan.utilitiy.logging.DebugLog
import com.talvevan.view.adapter.GarageSaleViewPagerAdapter
import com.talvevan.view.customview.smarttextview.textview.SmartTextView
import com.talvevan.view.fragment.CustomCategoryDialogFragment
import com.talvevan.view.social.ICanResetState
import com.talvevan.view.social.IContainAppBarLayout
import com.talvevan.view.social.IContainToolbar

/**
 * Most members dereference holder with !!, so they may only run between onViewCreated and the end
 * of the fragment's view; before that, holder is null and they throw.
 */
class GarageSaleV3Fragment : Fragment(), Handler.Callback, View.OnClickListener,
        TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, TextWatcher, ICanResetState {

    /**
     * Replaced by an empty ArrayList in initView and by the controller's list on success; the
     * category click reads its size, so it must not be null when the user taps.
     */
    private var categoryList: List<CategoryGarageSaleModel>? = null
    /**
     * Raw category text chosen in the dialog, with its original case; an empty string means no
     * category filter and is sent as the "Category" extra.
     */
    private var listCategorySelected = ""

    /**
     * Set to SCREEN_FOR_SALE or SCREEN_FOR_RENT by onTabSelected and passed to startPostNewItem;
     * it stays 0 until a tab is selected.
     */
    private var screenActive: Int = 0
    private var controller: GarageSaleController? = null
    private var mGarageSaleViewPagerAdapter: GarageSaleViewPagerAdapter? = null
    private var mainController: MainController? = null
    private var tutorialController: TutorialController? = null
    /**
     * Last search text, taken from the search box on IME done, on a loved-filter tap, or in
     * afterTextChanged; clearState sets it to an empty string.
     */
    private var key: String? = null
    /**
     * Holds "sale", "rent" or "", the strings getTabSelected maps from tab indexes.
     */
    private var tabSelected: String = ""

    private var holder: ViewHolder? = null
    /**
     * String flag sent as the "isLoved" extra: "1" when the loved filter icon is selected,
     * otherwise "0".
     */
    var isLoved = "0"

    /**
     * Returns false for every message, so none is marked as handled.
     */
    private val mainControllerHandler = Handler.Callback { msg ->
        val what = msg.what
        false
    }

    /**
     * Stores the category list on success; the loading bar is hidden for every message, whether it
     * reports success or not.
     */
    private val controllerHandler = Handler.Callback { msg ->

        if (msg.what == IGarageSaleController.GET_CATEGORY_GARAGE_SALE_SUCCESS) {
            processAfterGetCategorySuccess(msg.obj)
        }

        showHideLoadingBar(false)
        false
    }

    /**
     * Tutorial images are shown only on success with a non-null TutorialModel; the loading bar
     * that the question icon showed is hidden in every case.
     */
    private val tutorialControllerHandler = Handler.Callback { msg ->

        if (msg.what == ITutorialController.GET_LIST_IMAGES_TUTORIAL_SUCCESS && msg.obj != null) {
            processAfterGetListImagesTutorialSuccess(msg.obj as TutorialModel)
        }

        showHideLoadingBar(false)
        false
    }

    /**
     * This method is invoked every time the fragment's visibility to the user changes.
     * When the fragment becomes visible and its view already exists, the toolbar and
     * categories are set up.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A ViewPager can call this before the view exists, hence the view check; onViewCreated
        // handles the opposite order by checking userVisibleHint itself.
        if (isVisibleToUser && view != null) {
            onViewCreatedAndVisible()
        }
    }

    private fun initToolbar() {

        // Returns early when the host activity does not implement IContainToolbar, leaving
        // etSearch and ivLovedFilter null; later code that uses them with !! needs such a host.
        if (toolbar == null) {
            return
        }

        holder!!.etSearch = toolbar?.searchView
        holder!!.ivLovedFilter = toolbar?.iconLoveFilter
        holder!!.ivLovedFilter!!.setImageResource(R.drawable.loved_filter_selector_blue)
        holder!!.etSearch!!.hint = getText(R.string.garage_sale_search_text_hit)
        // The search box is emptied each time the fragment becomes visible, so an old keyword is
        // not shown on a new tab state.
        holder!!.etSearch!!.setText("")


        holder?.ivNewPost?.setOnClickListener(this)
        // Needs pagerFragment, so initView must have run; it picks the sell or rent icon for the
        // current page.
        setImageButtonNewPost(holder!!.pagerFragment!!.currentItem)
        holder?.ivQuestion?.setOnClickListener(this)

        holder?.ivLovedFilter?.setOnClickListener(this)
        holder!!.etSearch!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
                // Only the Done key triggers a search; returning false keeps the editor's default
                // handling, such as closing the keyboard.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    CommonUtils.hideKeyBoard(activity)
                    //get data
                    tabSelected = getTabSelected()
                    key = holder!!.etSearch!!.text.toString()
                    sendDataToFragmentSearch(key!!, tabSelected, listCategorySelected, isLoved)

                }
                return false
            }

        })

        holder!!.ivLovedFilter!!.isSelected = false
        // Applies any pending tab from AppConfig and restores the category label.
        setPageSelected()
    }

    /*--------------------------------------- Part of Fragment about View -------------------------*/
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_garage_sale, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Controllers come first because getCategory in onViewCreatedAndVisible uses controller;
        // initView comes before initListener because the listeners attach to views that initView
        // stores in holder.
        initController()
        initView(view)
        initListener()
        if (userVisibleHint) {
            onViewCreatedAndVisible()
        }
    }

    private fun onViewCreatedAndVisible() {
        initToolbar()
        getCategory()
    }

    override fun onResume() {
        super.onResume()

        // setPageSelected may select a tab here, which runs onTabSelected and sends a search
        // broadcast.
        initData()
        getCategory()
        // -1 means no pending tab; a requested index is applied once and then reset to -1, so a
        // later resume keeps the user's own page.
        if (AppConfig.getInstance().garageSaleSelectTab != -1) {
            holder!!.pagerFragment!!.currentItem = AppConfig.getInstance().garageSaleSelectTab
            AppConfig.getInstance().garageSaleSelectTab = -1
        }
        if (userVisibleHint) {
            setImageButtonNewPost(holder!!.pagerFragment!!.currentItem)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivQuestion -> {
                // The loading bar stays visible until tutorialControllerHandler answers.
                tutorialController!!.handleMessage(ITutorialController.GET_LIST_IMAGES_TUTORIAL, "1")
                showHideLoadingBar(true)
            }
            R.id.rlCategory -> {
                DebugLog.v(TAG, "size category: " + categoryList!!.size)
                // With no categories loaded, the tap does nothing.
                if (categoryList!!.isEmpty()) {
                    //do nothing
                } else {
                    showCategoryDialog()
                }
            }
            R.id.ivNewPost -> {
                // The label's first letter is upper-cased, so "tools" is passed as "Tools",
                // together with the active screen for the post screen.
                val category = TextUtilsApp.getTextUpperCaseFirstLetter(holder!!.tvCategory!!.text.toString())
                mainController!!.startPostNewItem(screenActive, category)
            }
            R.id.ivLovedFilter -> {
                // The app bar is expanded without animation before the filter toggles, so the
                // toolbar's search state stays visible.
                holder!!.appBarLayout!!.setExpanded(true, false)
                setDataOfLoveFilter()

                key = holder!!.etSearch!!.text.toString()
                tabSelected = getTabSelected()
                sendDataToFragmentSearch(key!!, tabSelected, listCategorySelected, isLoved)
            }
            else -> {
            }
        }
    }

    private fun setDataOfLoveFilter() {

        // Toggling flips the icon's selected state and derives isLoved from it: unselected becomes
        // selected, giving "1".
        holder!!.ivLovedFilter!!.isSelected = !holder!!.ivLovedFilter!!.isSelected
        isLoved = if (holder!!.ivLovedFilter!!.isSelected) "1" else "0"

    }

    fun isEnableLoveFilter(): Boolean {
        // Reads the icon state rather than isLoved; the two can differ after
        // updateStatusIconLoveFilter.
        return holder!!.ivLovedFilter!!.isSelected
    }

    private fun sendDataToFragmentSearch(key: String, tabSelected: String, categorySelected: String, isLoved: String) {
        // LocalBroadcastManager delivers only inside this process; activity!! throws if the
        // fragment is detached.
        val intent = Intent("SearchGarageSale")
        intent.putExtra("tabSelected", tabSelected)
        intent.putExtra("key", key)
        intent.putExtra("isLoved", isLoved)
        intent.putExtra("Category", categorySelected)
        LocalBroadcastManager.getInstance(activity!!).sendBroadcast(intent)
    }

    /**
     * The default argument is evaluated at each call, reading the tab selected at that moment;
     * TAB_INDEX_FOR_RENT gives "rent", and any index other than sale or rent gives "".
     */
    private fun getTabSelected(selectedIndex: Int = holder!!.tabs!!.selectedTabPosition): String {
        when (selectedIndex) {
            Constants.GarageSale.TAB_INDEX_FOR_SALE -> return "sale"
            Constants.GarageSale.TAB_INDEX_FOR_RENT -> return "rent"
            else -> return ""
        }
    }

    /*--------------------------------------- Part of Fragment about View -------------------------*/

    private class ViewHolder {

        internal var appBarLayout: AppBarLayout? = null
        internal var pagerFragment: ViewPager? = null
        internal var tabs: TabLayout? = null
        internal var rlCategory: View? = null
        internal var tvCategory: TextView? = null
        internal var ivNewPost: ImageView? = null
        internal var ivQuestion: ImageView? = null
        /**
         * Unlike the other holder fields, etSearch and ivLovedFilter come from the host toolbar,
         * set in initToolbar rather than initView.
         */
        internal var etSearch: EditText? = null
        internal var ivLovedFilter: ImageView? = null

        /**
         * Filled by CommonUtils.createScreenLoadingTopBar and toggled only through
         * showHideLoadingBar.
         */
        internal var loadingBar: RelativeLayout? = null

    }

    /*--------------------------------------- All method about show, init-----------------------------*/

    override fun onDestroy() {
        super.onDestroy()
        // Shared AppConfig state is cleared so the next garage sale screen starts with no
        // category, no loved filter and no back flags.
        CommonUtils.hideKeyBoard(activity)

        clearState()
    }

    /**
     * Handler(callback) binds to the calling thread's Looper, so when this runs on the main thread
     * the controller results are handled on the main thread.
     */
    private fun initController() {
        mainController = MainController(activity)
        mainController!!.addHandler(Handler(mainControllerHandler))

        controller = GarageSaleController(activity)
        controller!!.addHandler(Handler(controllerHandler))

        tutorialController = TutorialController(activity)
        tutorialController!!.addHandler(Handler(tutorialControllerHandler))
    }

    //-- get toolbar
    private val toolbar: IContainToolbar?
        get() = activity as? IContainToolbar

    private fun initView(view: View) {
        holder = ViewHolder()
        categoryList = ArrayList()
        holder!!.appBarLayout = view.findViewById(R.id.appBarLayout)
        if (holder!!.appBarLayout != null) {
            // Fully collapsed means the offset equals minus the bar's height; with a 200px bar,
            // offset -200 hides the host's app bar, and any other offset shows it again.
            holder!!.appBarLayout!!.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (verticalOffset == -holder!!.appBarLayout!!.height)
                //  Collapsed
                {
                    (activity as? IContainAppBarLayout)?.hideAppBar()
                }
                else
                // Expanded
                {
                    (activity as? IContainAppBarLayout)?.showAppBar()
                }

            })
        }

        holder!!.pagerFragment = view.findViewById(R.id.pagerFragment)
        mGarageSaleViewPagerAdapter = GarageSaleViewPagerAdapter(activity, childFragmentManager)
        holder!!.pagerFragment!!.adapter = mGarageSaleViewPagerAdapter


        val mInflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Both custom tab views come from one inflated layout; llTab1 becomes the sale tab and
        // llTab2 the rent tab.
        val v1 = mInflater.inflate(R.layout.layout_tabs_top_garage_sale_v3, null, false)
        val tabSale = v1.findViewById<View>(R.id.llTab1)
        val tabRent = v1.findViewById<View>(R.id.llTab2)

        holder!!.tabs = view.findViewById(R.id.tabs)
        //Setup TabLayout
        holder!!.tabs!!.setupWithViewPager(holder!!.pagerFragment)

        // setupWithViewPager creates tabs from the adapter's pages, so getTabAt returns null for
        // an index the adapter lacks, hence the null checks.
        var tab = holder!!.tabs!!.getTabAt(Constants.GarageSale.TAB_INDEX_FOR_SALE)
        if (tab != null) {
            tab!!.customView = tabSale
            val view = tab!!.view as? View
            // Padding and background are cleared so the custom view fills the whole tab.
            view?.setPadding(0, 0, 0, 0)
            view?.setBackgroundColor(Color.TRANSPARENT)
        }

        tab = holder!!.tabs!!.getTabAt(Constants.GarageSale.TAB_INDEX_FOR_RENT)
        if (tab != null) {
            tab!!.customView = tabRent
            val view = tab!!.view as? View
            view?.setPadding(0, 0, 0, 0)
            view?.setBackgroundColor(Color.TRANSPARENT)
        }

        holder!!.tvCategory = view.findViewById<SmartTextView>(R.id.tvCategory)
        holder!!.rlCategory = view.findViewById<RelativeLayout>(R.id.rlCategory)

        // These icons belong to the host toolbar and stay null when the host does not implement
        // IContainToolbar.
        holder!!.ivQuestion = toolbar?.iconQuestion
        holder!!.ivNewPost = toolbar?.iconNewPost

        // The cast throws if the loadingBar view is not a RelativeLayout.
        holder!!.loadingBar = view.findViewById<View>(R.id.loadingBar) as RelativeLayout
        CommonUtils.createScreenLoadingTopBar(activity, holder!!.loadingBar!!)
    }

    private fun getCategory() {

        // The request is asynchronous; the list arrives later through controllerHandler.
        controller!!.handleMessage(IGarageSaleController.GET_CATEGORY_GARAGE_SALE)
        showHideLoadingBar(false)
    }

    @Suppress("UNCHECKED_CAST")
    private fun processAfterGetCategorySuccess(obj: Any?) {
        // A null result keeps the previous list, which is at least the empty list from initView.
        if (obj != null) {
            // Unchecked cast: a wrong element type would fail only when an element is read, not
            // here.
            categoryList = obj as List<CategoryGarageSaleModel>
            DebugLog.v(TAG, " server size category: " + categoryList!!.size)
        }
        DebugLog.v(TAG, " server size category: " + categoryList!!.size)
    }

    private fun processAfterGetListImagesTutorialSuccess(model: TutorialModel) {
        // An empty image list shows nothing, and the tap has no visible effect apart from the
        // loading bar.
        if (model.images.size > 0) {
            //show the tutorial images
            ShowImageUtils.showImagesNotStrokeCirclePageIndicator(activity, model.getImages())
            DebugLog.v(TAG, " server size category: " + model.images.size)

        }
    }

    private fun showCategoryDialog() {
        // The tag lookup stops a second tap from stacking another dialog while one is showing.
        if (childFragmentManager.findFragmentByTag("categoryDialog") == null) {
            CustomCategoryDialogFragment
                    .newInstance(true, true, categoryList, tabSelected,
                            object : CustomCategoryDialogFragment.IGetCategory {
                                override fun describeContents(): Int {
                                    return 0
                                }

                                override fun writeToParcel(dest: Parcel, flags: Int) {

                                }

                                // The label is shown in lower case, except that the text
                                // "category" in any case maps to the localized default label;
                                // "Tools" shows as "tools" but is stored as "Tools" in both
                                // fields, and setPageSelected shows the stored text on resume.
                                override fun getCategoryOfDialog(category: String) {
                                    val categoryLower = category.toLowerCase()
                                    holder!!.tvCategory!!.text = if (categoryLower == "category") getString(R.string.garage_sale_category) else categoryLower
                                    listCategorySelected = category
                                    AppConfig.getInstance().categorySelected = category
                                }

                            })
                    .show(childFragmentManager, "categoryDialog")
        }

    }

    /*--------------------------------------- All method about init listener-----------------------*/
    private fun initListener() {
        holder?.rlCategory?.setOnClickListener(this)
        // Tab and page listeners are both registered so that a tap on a tab and a swipe between
        // pages keep each other in sync.
        holder!!.tabs!!.addOnTabSelectedListener(this)
        holder!!.pagerFragment!!.addOnPageChangeListener(this)
    }

    /*--------------------------------------- All method about data -------------------------------*/
    private fun initData() {
        setPageSelected()
    }

    override fun resetState() {
        //state:tab: sale, filter:off, category: all
        clearState()
        holder?.ivLovedFilter?.isSelected = false
        // The sale index is left pending in AppConfig, so the next onResume moves the pager to the
        // sale page.
        AppConfig.getInstance().garageSaleSelectTab = Constants.GarageSale.TAB_INDEX_FOR_SALE
        // One broadcast per tab, each with an empty key and category, so both lists reset, not
        // only the visible one.
        sendDataToFragmentSearch("", getTabSelected(Constants.GarageSale.TAB_INDEX_FOR_SALE), "", isLoved)
        sendDataToFragmentSearch("", getTabSelected(Constants.GarageSale.TAB_INDEX_FOR_RENT), "", isLoved)

    }

    private fun clearState() {
        // Only the fragment's fields and the shared AppConfig values are reset; the views keep
        // their current look.
        isLoved = "0"
        listCategorySelected = ""
        key = ""
        AppConfig.getInstance().categorySelected = ""
        AppConfig.getInstance().isBackForSaleToGarageSale = false
        AppConfig.getInstance().isBackForRentToGarageSale = false
        AppConfig.getInstance().setPositionItemClickGarageSale(-1)
    }

    /*--------------------------------------- All method about handle event-----------------------*/

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Keeps the pager in step with a tapped tab; then the search box and AppConfig.keySearch
        // are cleared, so each tab switch starts a search with no keyword.
        holder!!.pagerFragment!!.currentItem = tab.position
        CommonUtils.hideKeyBoard(activity)
        if (holder!!.etSearch != null) holder!!.etSearch!!.setText("")
        AppConfig.getInstance().keySearch = ""
        when (tab.position) {
            Constants.GarageSale.TAB_INDEX_FOR_SALE -> {
                tabSelected = "sale"
                screenActive = Constants.GarageSale.SCREEN_FOR_SALE
                AppConfig.getInstance().isBackForSaleToGarageSale = false
            }
            Constants.GarageSale.TAB_INDEX_FOR_RENT -> {
                tabSelected = "rent"
                screenActive = Constants.GarageSale.SCREEN_FOR_RENT
                AppConfig.getInstance().isBackForRentToGarageSale = false
            }
        }
        // A tab switch always turns the loved flag off, and the broadcast then carries the current
        // category with an empty key.
        isLoved = "0"
        sendDataToFragmentSearch("", tabSelected, listCategorySelected, isLoved)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Errors such as a missing tab or a null loved icon (no toolbar host) are caught and
        // printed, so a page change does not crash.
        try {
            setImageButtonNewPost(position)
            // Selecting a different tab runs onTabSelected, which sends the search broadcast.
            holder!!.tabs!!.getTabAt(position)!!.select()
            when (position) {
                Constants.GarageSale.TAB_INDEX_FOR_SALE -> {
                    tabSelected = "sale"
                    holder!!.ivLovedFilter!!.isSelected = false
                    isLoved = "0"
                }
                Constants.GarageSale.TAB_INDEX_FOR_RENT -> {
                    tabSelected = "rent"
                    holder!!.ivLovedFilter!!.isSelected = false
                    isLoved = "0"
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    private fun setPageSelected() {
        if (holder!!.pagerFragment != null) {
            // Only the sale and rent indexes select a tab; -1 or any other value leaves the
            // current tab.
            if (AppConfig.getInstance() != null) {
                val selectedTab = AppConfig.getInstance().garageSaleSelectTab
                when (selectedTab) {
                    Constants.GarageSale.TAB_INDEX_FOR_SALE
                    -> setTabActive(Constants.GarageSale.TAB_INDEX_FOR_SALE)

                    Constants.GarageSale.TAB_INDEX_FOR_RENT
                    -> setTabActive(Constants.GarageSale.TAB_INDEX_FOR_RENT)

                    else -> {
                    }
                }

                DebugLog.v(TAG, "tab Selected: $selectedTab")
            }

            // An empty or null category in AppConfig shows the default category label.
            if (!TextUtils.isEmpty(AppConfig.getInstance().categorySelected)) {
                holder!!.tvCategory!!.text = AppConfig.getInstance().categorySelected
            } else {
                holder!!.tvCategory!!.text = getString(R.string.garage_sale_category)
            }
        }
    }

    private fun setTabActive(position: Int) {
        holder!!.tabs!!.getTabAt(position)!!.select()
    }

    private fun setImageButtonNewPost(tabSelected: Int) {
        // The rent index shows the rent icon; every other index, sale included, shows the sell
        // icon.
        if (tabSelected == Constants.GarageSale.TAB_INDEX_FOR_RENT) {
            GlideProcessLoadDataToView.setImagesForHeaderButton(activity, R.mipmap.icon_rent_item, holder!!.ivNewPost)
        } else {
            GlideProcessLoadDataToView.setImagesForHeaderButton(activity, R.mipmap.icon_sell_item, holder!!.ivNewPost)
        }
    }

    /**
     * Handler callback: on the category result (what == 7) the message's obj holds the
     * category list, which is stored. The loading bar is hidden afterwards.
     */
    override fun handleMessage(msg: Message): Boolean {

        // The fragment is also a Handler.Callback, which handles the category result the same way
        // as controllerHandler.
        if (msg.what == IGarageSaleController.GET_CATEGORY_GARAGE_SALE_SUCCESS) {
            processAfterGetCategorySuccess(msg.obj)
        }
        showHideLoadingBar(false)

        return false
    }

    fun showHideLoadingBar(isShow: Boolean) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        if (holder!!.loadingBar != null) {
            if (isShow)
                holder!!.loadingBar!!.visibility = View.VISIBLE
            else {
                holder!!.loadingBar!!.visibility = View.GONE
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        // Records the current text as the search key; no search is sent from here.
        key = s.toString()
    }

    val isEmptyKeySearch: Boolean
        get() {
            // Needs etSearch, so it throws if the host toolbar was missing.
            val keyWord = holder!!.etSearch!!.text.toString()
            var len = keyWord.length
            var st = 0

            // Trims from both ends by hand: while on is true st moves past leading chars at or
            // below ' ', then with on false len moves back past trailing ones.
            var on = true
            while (st <= len - 1) {
                // Any char at or below ' ' counts as blank, which covers spaces, tabs and other
                // control chars.
                val check = if (on) keyWord[st].compareTo(' ') <= 0 else keyWord[len - 1].compareTo(' ') <= 0
                if (!on) {
                    // scanning from the end: stop at the first non-blank char
                    if (!check) {
                        break
                    }
                    len--
                } else {
                    if (check) {
                        st++
                        continue
                    }
                    on = false
                }
            }

            // For "  ab ", st stops at 2 and len drops from 5 to 4, leaving "ab", so the result is
            // false; for "   ", st reaches 3 with on still true, leaving an empty range, so the
            // result is true.
            return TextUtils.isEmpty(keyWord.subSequence(st, len).toString())
        }

    /**
     * Only the icon changes; isLoved keeps its value until the next toggle or reset.
     */
    fun updateStatusIconLoveFilter(status: Boolean) {

        //update status
        if (holder!!.ivLovedFilter != null) {
            holder!!.ivLovedFilter!!.isSelected = status
        }
    }

    companion object {
        /**
         * Tag used for DebugLog output.
         */
        const val TAG = "GarageSaleV3Fragment"
    }


}
