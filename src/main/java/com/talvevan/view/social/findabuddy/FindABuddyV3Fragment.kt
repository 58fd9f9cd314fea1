/*
 * Shows a paged, searchable list of buddy listings in a RecyclerView, with a loved-only filter,
 * likes, and a tap action that opens either the edit screen or a chat. The search box and icons
 * belong to the host activity's toolbar (through IContainToolbar), and their state feeds one
 * shared params map that setDataForParams fills before every GET_LIST_FIND_BUDDY request. Replies
 * arrive through Handler callbacks registered in initController; each reply appends rows to the
 * adapter and moves offset to the adapter's size. onViewCreated must run initController, initView,
 * initListenerViews and initData in that order, because each later step dereferences the
 * controllers, views or layout manager set up by an earlier one. Results from other screens come
 * back through flags on the AppConfig singleton, which onResume reads and then clears.
 */
package com.talvevan.view.social.findabuddy

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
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
import com.talvevan.controller.impls.FindBuddyController
import com.talvevan.controller.impls.MainController
import com.talvevan.controller.impls.TutorialController
import com.talvevan.controller.inf.IFindBuddyController
import com.talvevan.controller.inf.ITutorialController
import com.talvevan.entities.models.FindBuddyLikeModel
import com.talvevan.entities.models.FindBuddyModel
import com.talvevan.entities.models.TutorialModel
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.EndlessScrollListener
import com.talvevan.utilitiy.ShowImageUtils
import com.talvevan.utilitiy.logging.DebugLog
import com.talvevan.view.activity.FindBuddyActivity
import com.talvevan.view.social.ICanResetState
import com.talvevan.view.social.IContainToolbar

/**
 * Serves as the click listener for the toolbar's new-post, question and loved-filter icons, and as
 * the adapter's handler for like and edit taps on rows.
 */
class FindABuddyV3Fragment :
    Fragment(),
    View.OnClickListener,
    FindABuddyV3Adapter.ICanHandleBuddyItemAction,
    ICanResetState {
    //Views
    private var etSearch: EditText? = null
    /**
     * These toolbar views are looked up from the host activity in initView and stay null when the
     * activity does not implement IContainToolbar.
     */
    private var ivLovedFilter: ImageView? = null
    private var ivQuestion: ImageView? = null
    private var ivNewPost: ImageView? = null

    //Controller
    private var mMainController: MainController? = null
    private var mFindBuddyController: FindBuddyController? = null
    private var tutorialController: TutorialController? = null

    //Variable
    private var params: MutableMap<String, String?>? = null
    private var findBuddyAdapter: FindABuddyV3Adapter? = null
    private var scrollListener: EndlessScrollListener? = null

    /**
     * After each successful load this points at the adapter's data, so positions used in
     * onLikeClick and onResume index the same rows the adapter shows.
     */
    private var findBuddyModelList: MutableList<FindBuddyModel>? = null
    private var appUserID: String? = null
    private var appCondoID: String? = null
    /**
     * Never reassigned in this class, so every request sends isMyListing=0.
     */
    private var isMyListing: Int = 0
    /**
     * Number of rows loaded so far, sent as the next request's offset; 0 marks a first-page
     * request, whose reply replaces the adapter contents. Example: after two pages of 20 rows,
     * offset is 40.
     */
    private var offset: Int = 0
    /**
     * Remembers the row last liked so that LIKE_FIND_BUDDY_SUCCESS knows which position to redraw.
     */
    private var itemLikeModel: FindBuddyModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_find_abuddy, container, false)
    }

    /**
     * Each time the fragment becomes visible it sets up the toolbar and reloads the first page.
     * The view check skips calls that arrive before onCreateView, which onViewCreated covers.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && view != null) {
            initToolbar()
            offset = 0
            getListFindBuddy()
        }
    }

    /**
     * Returns early without a toolbar host. Because this runs on every visibility change, it also
     * clears any leftover search text and rebinds the listeners.
     */
    private fun initToolbar() {
        getToolbar() ?: return
        etSearch?.apply {
            hint = getText(R.string.find_buddy_search_text_hit)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_feed_desc))
            setTextColor(ContextCompat.getColor(activity!!, R.color.primary_text))
            setText("")

            // Pressing Done starts a fresh search from offset 0. Returning false leaves the
            // editor's default handling in place.
            setOnEditorActionListener(TextView.OnEditorActionListener { textView, id, keyEvent ->
                if (id == EditorInfo.IME_ACTION_DONE) {
                    CommonUtils.hideKeyBoard(activity)
                    clearListData()
                    offset = 0
                    getListFindBuddy()
                }
                return@OnEditorActionListener false
            })
        }

        ivQuestion?.setOnClickListener(this)
        ivNewPost?.setOnClickListener(this)
        ivNewPost!!.setImageResource(R.mipmap.icon_new_post)
        ivLovedFilter?.apply {
            setOnClickListener(this@FindABuddyV3Fragment)
            setImageResource(R.drawable.loved_filter_selector_blue)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initController()
        initView()
        initListenerViews()
        initData()
        loadDataDefault()
        // If the fragment was already visible, setUserVisibleHint skipped the toolbar setup while
        // the view was still null, so it is done here.
        if (userVisibleHint) {
            initToolbar()
        }
    }

    /**
     * Returns to the unfiltered state: empty search and filter off, with getStatusIconLoveFilter
     * syncing isLoved to "0" before the first-page request is built.
     */
    private fun loadDataDefault() {
        etSearch!!.setText("")
        ivLovedFilter!!.isSelected=false
        getStatusIconLoveFilter()
        offset = 0
        getListFindBuddy()
    }

    override fun onResume() {
        super.onResume()
        //Update status list findABuddy && Delete
        if (AppConfig.getInstance().isBackFromFindABuddy) {
            clearListData()
            loadDataDefault()
            AppConfig.getInstance().isBackFromFindABuddy = false
        }
        // The edited model carries its row position and replaces that row in place. The flag is
        // cleared only when the list has rows, so on an empty list the update stays pending.
        if (AppConfig.getInstance().isUpdateFindABuddy && AppConfig.getInstance().findBuddyModel != null && AppConfig.getInstance().findBuddyModel.position >= 0) {
            if (findBuddyModelList!!.size > 0) {
                val findBuddyModel = AppConfig.getInstance().findBuddyModel
                findBuddyModelList!![findBuddyModel.position] = findBuddyModel
                findBuddyAdapter!!.notifyItemChanged(findBuddyModel.position)
                AppConfig.getInstance().isUpdateFindABuddy = false
                AppConfig.getInstance().findBuddyModel = null
            }
        }
        // Removes the deleted row and shrinks offset to the remaining count, so the next page
        // starts at the right place. Example: with 20 rows loaded, one deletion sets offset to 19.
        if (AppConfig.getInstance().isActionDeleteFindABuddy) {
            val findBuddyModel = AppConfig.getInstance().findBuddyModel
            findBuddyAdapter!!.removeAt(findBuddyModel.position)
            offset = findBuddyAdapter!!.data.size
            AppConfig.getInstance().isActionDeleteFindABuddy = false
            AppConfig.getInstance().findBuddyModel = null
        }
    }

    /**
     * No request is sent without a condo ID. The loading bar shown here is hidden by
     * findBuddyControllerHandlerCallback.
     */
    private fun getListFindBuddy() {
        if (!TextUtils.isEmpty(appCondoID)) {
            mFindBuddyController!!.handleMessage(IFindBuddyController.GET_LIST_FIND_BUDDY, setDataForParams())
            showHideLoadingBar(true)
        }
    }

    /**
     * Decides between editing and chatting in onEditItemClick by comparing the listing's owner
     * with the signed-in user.
     */
    private fun isMyUserID(currentUserId: String): Boolean {
        DebugLog.v(logTag, "appUserID: " + appUserID!!)
        return appUserID == currentUserId;
    }

    /**
     * Handles no messages; returning false lets the Handler's own handleMessage run as well.
     */
    private val mainControllerHandlerCallback: Handler.Callback by lazy {
        Handler.Callback { msg ->
            false
        }
    }

    /**
     * Whatever the message, the callback ends by hiding the loading bar and stopping the
     * swipe-refresh spinner, so a failed or unknown reply still clears both.
     */
    private val findBuddyControllerHandlerCallback: Handler.Callback by lazy {
        Handler.Callback { msg ->
            when (msg.what) {
                IFindBuddyController.GET_LIST_FIND_BUDDY_SUCCESS -> {
                    processAfterGetListFindBuddySuccess(msg.obj)
                }
                // The like count and state were already changed in onLikeClick, so on success only
                // that row is redrawn, with the model as the change payload.
                IFindBuddyController.LIKE_FIND_BUDDY_SUCCESS -> {
                    if (itemLikeModel != null && itemLikeModel!!.position >= 0) {
                        findBuddyAdapter!!.notifyItemChanged(itemLikeModel!!.position, itemLikeModel)
                    }
                }
            }
            showHideLoadingBar(false)
            if (view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) != null) {
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing =
                    false
            }
            false
        }
    }

    /**
     * Shows tutorial images when they arrive and always hides the loading bar started in onClick.
     */
    private val tutorialControllerHandler = Handler.Callback { msg ->
        when (msg.what) {
            ITutorialController.GET_LIST_IMAGES_TUTORIAL_SUCCESS -> {
                if (msg.obj != null) {
                    processAfterGetListImagesTutorialSuccess(msg.obj as TutorialModel)
                }
            }
        }
        showHideLoadingBar(false)
        false
    }

    /**
     * Builds the query from the current UI state. Example: search "run", loved filter on, offset
     * 20 gives key=run, type=FindABuddy, isMyListing=0, offset=20, limit=limit and isLoved=1.
     */
    private fun setDataForParams(): MutableMap<String, String?> {
        val stringSearch = etSearch!!.text.toString()
        if (!TextUtils.isEmpty(stringSearch)) {
            // While a search term is present, requests use the current offset, so a load-more
            // fetches the next page of results.
            params!!["key"] = stringSearch
        } else {
            // Drops a stale "key" entry so that clearing the search box brings back the unfiltered
            // list.
            removeParams()
        }
        params!!["type"] = "FindABuddy"
        params!!["isMyListing"] = isMyListing.toString()
        params!!["offset"] = offset.toString()
        params!!["limit"] = limit.toString()
        // isLoved must already match the filter icon, through setDataOfIsLoved or
        // getStatusIconLoveFilter, before the params are built.
        params!!["isLoved"] = isLoved
        return params!!
    }

    /**
     * Does nothing before initData has created both the list and the adapter.
     */
    fun clearListData() {
        if (findBuddyModelList != null && findBuddyAdapter != null) {
            findBuddyModelList!!.clear()
            findBuddyAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Removing through the iterator avoids a ConcurrentModificationException while walking the
     * map. Only the "key" entry is removed.
     */
    private fun removeParams() {
        val iterator = params!!.entries.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().key == "key") {
                iterator.remove()
            }
        }
    }

    private fun initListenerViews() {

        val swipe_refresh_layout =
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // Pull-to-refresh resets the scroll listener's page tracking, clears the rows, re-reads
        // the filter icon and reloads from offset 0.
        swipe_refresh_layout!!.setOnRefreshListener {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)!!.isRefreshing =
                true
            scrollListener!!.reset()
            DebugLog.v(logTag, "swipe_refresh_layout")
            clearListData()
            getStatusIconLoveFilter()
            offset = 0
            getListFindBuddy()
        }
        val linearLayoutManager: LinearLayoutManager?
        linearLayoutManager = view!!.findViewById<RecyclerView>(R.id.rvFindBuddy)!!.layoutManager as LinearLayoutManager?
        // Retain an instance so that you can call `reset()` for fresh searches
        scrollListener = object : EndlessScrollListener(linearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // Triggered only when new data needs to be appended to the list
                Log.v(logTag, "onLoadMore ")
                // While offset is 0 no page has been appended yet and a first-page request comes
                // from the other paths, so load-more only requests once rows are present.
                if (offset != 0) {
                    getListFindBuddy()
                }
            }

            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(view, dx, dy)
            }
        }
        // Adds the scroll listener to RecyclerView
        view!!.findViewById<RecyclerView>(R.id.rvFindBuddy)!!
            .addOnScrollListener(scrollListener!!)
    }

    /**
     * Page size sent as "limit" with every request.
     */
    private val limit = Constants.List.LIMIT
    private val logTag = FindBuddyActivity::class.java.simpleName
    override fun onClick(view: View) {
        when (view.id) {
            com.pontiacland.R.id.ivNewPost -> {
                // Makes onResume reload the list when the user comes back from the post screen.
                AppConfig.getInstance().isBackFromFindABuddy = true
                mMainController!!.startPostFindBuddy()
            }
            com.pontiacland.R.id.ivQuestion -> {
                tutorialController!!.handleMessage(ITutorialController.GET_LIST_IMAGES_TUTORIAL,
                    "4")
                showHideLoadingBar(true)
            }
            com.pontiacland.R.id.ivLovedFilter -> {
                // Flips the filter and maps the new selection to isLoved before reloading from
                // offset 0.
                ivLovedFilter!!.isSelected = !ivLovedFilter!!.isSelected
                clearListData()
                setDataOfIsLoved()
                offset = 0
                getListFindBuddy()
            }
        }
    }

    /**
     * "1" asks for loved listings only and "0" for all. It is sent as "isLoved" in the params.
     */
    private var isLoved: String="0"
    protected fun setDataOfIsLoved() {
       if(!ivLovedFilter!!.isSelected)
       {
           isLoved="0"
       }
        else{
           isLoved="1"
       }
    }


    internal fun getStatusIconLoveFilter() {
        if (ivLovedFilter!!.isSelected) {
           isLoved="1"
        } else {
            isLoved="0"
        }
    }
    /**
     * Returns null when the host activity does not implement IContainToolbar, which turns off all
     * toolbar-dependent setup.
     */
    private fun getToolbar(): IContainToolbar? {
        return activity as? IContainToolbar
    }

    /**
     * The layout manager set here must exist before initListenerViews, which hands it to
     * EndlessScrollListener.
     */
    private fun initView() {
        etSearch = getToolbar()?.searchView
        ivLovedFilter = getToolbar()?.iconLoveFilter
        ivQuestion = getToolbar()?.iconQuestion
        ivNewPost = getToolbar()?.iconNewPost
        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rvFindBuddy)!!.layoutManager = linearLayoutManager
        val loadingBar = view!!.findViewById<RelativeLayout>(R.id.loadingBar)
        CommonUtils.createScreenLoadingTopBar(activity, loadingBar!!)
    }

    /**
     * When either ID is missing, params, the list and the adapter all stay null and the
     * RecyclerView gets no adapter.
     */
    private fun initData() {
        if (AppConfig.getInstance() != null && !TextUtils.isEmpty(AppConfig.getInstance().userId) && !TextUtils.isEmpty(AppConfig.getInstance().condoId)) {

            appUserID = AppConfig.getInstance().userId
            appCondoID = AppConfig.getInstance().condoId
            params = HashMap()
            findBuddyModelList = ArrayList()
            findBuddyAdapter = FindABuddyV3Adapter(appUserID!!, appCondoID!!, this)
            view!!.findViewById<RecyclerView>(R.id.rvFindBuddy)!!.adapter = findBuddyAdapter
            findBuddyAdapter!!.notifyDataSetChanged()
        }
    }

    private fun processAfterGetListFindBuddySuccess(obj: Any?) {
        if (obj != null) {
            // The reply object is cast to a list of FindBuddyModel without a type check.
            val listData = obj as List<FindBuddyModel>
            setDataRecyclerView(listData)
        }
    }

    /**
     * An empty or null page leaves the rows and offset unchanged. Example: offset 0 with 20 rows
     * returned clears the adapter and sets offset to 20; a next page of 15 rows makes it 35.
     */
    private fun setDataRecyclerView(listData: List<FindBuddyModel>?) {
        if (listData != null && !listData.isEmpty()) {
            if (offset == 0) {
                findBuddyAdapter!!.clear()
            }
            findBuddyAdapter!!.addAll(listData)
            DebugLog.v(logTag, "offset" + offset + "List size: " + listData.size)
            findBuddyModelList = findBuddyAdapter!!.data
            offset = findBuddyModelList!!.size
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CommonUtils.hideKeyBoard(activity)
    }

    /**
     * Each controller posts its replies to a Handler wrapping the matching callback; this must run
     * before any request is sent.
     */
    private fun initController() {
        mMainController = MainController(activity)
        mMainController!!.addHandler(Handler(mainControllerHandlerCallback))
        mFindBuddyController = FindBuddyController(activity)
        mFindBuddyController!!.addHandler(Handler(findBuddyControllerHandlerCallback))
        tutorialController = TutorialController(activity)
        tutorialController!!.addHandler(Handler(tutorialControllerHandler))
    }

    private fun processAfterGetListImagesTutorialSuccess(tutorialModel: TutorialModel) {
        // The tutorial viewer opens only when the model holds at least one image.
        if (!tutorialModel.getImages().isEmpty() && tutorialModel.images != null && tutorialModel.images.size > 0) {
            ShowImageUtils.showImagesNotStrokeCirclePageIndicator(activity, tutorialModel.getImages())
            DebugLog.v(logTag, " server size category: " + tutorialModel.getImages().size)
        }
    }

    /**
     * Does nothing once the view is gone, so late controller replies are harmless.
     */
    private fun showHideLoadingBar(isShow: Boolean) {
        if (view?.findViewById<View>(R.id.loadingBar) != null) {
            if (isShow) {
                view!!.findViewById<View>(R.id.loadingBar).visibility = View.VISIBLE
            } else {
                view!!.findViewById<View>(R.id.loadingBar).visibility = View.GONE
            }
        }
    }

    /**
     * Flips the like state and count at once, before the server replies. Example: a liked row with
     * 5 likes becomes unliked with 4, and the request carries isLike=false. The position is stored
     * for the success redraw.
     */
    override fun onLikeClick(view: View, position: Int) {
        itemLikeModel = findBuddyModelList!![position]
        itemLikeModel!!.position = position
        val findBuddyLikeModel = FindBuddyLikeModel()
        if (itemLikeModel!!.isLike!!) {
            findBuddyLikeModel.isLike = false
            itemLikeModel!!.numberOfLike = itemLikeModel!!.numberOfLike!! - 1
            itemLikeModel!!.isLike = false
        } else {
            DebugLog.v(logTag, "" + itemLikeModel!!.isLike!!)
            findBuddyLikeModel.isLike = true
            itemLikeModel!!.numberOfLike = itemLikeModel!!.numberOfLike!! + 1
            itemLikeModel!!.isLike = true
        }
        findBuddyLikeModel.type = "FindABuddy"
        findBuddyLikeModel.likeId = itemLikeModel!!.id
        mFindBuddyController!!.handleMessage(IFindBuddyController.LIKE_FIND_BUDDY, arrayOf<Any>(findBuddyLikeModel))
        showHideLoadingBar(true)
    }

    override fun onEditItemClick(view: View, position: Int) {
        // A position of -1 means the row is no longer bound and the tap is ignored.
        if (position != -1) {
            val findBuddyModel = findBuddyAdapter!!.getItemAt(position)!!
            findBuddyModel.position = position
            if (isMyUserID(findBuddyModel.user.id)) {
                mFindBuddyController!!.startEditFindBuddy(findBuddyModel, FindBuddyActivity::class.java.simpleName, 3)
            } else {
                // Chatting with another user's listing sets the flag, so onResume rebuilds the
                // list when the user returns.
                AppConfig.getInstance().isBackFromFindABuddy = true
                mFindBuddyController!!.startChat(findBuddyModel)
            }
        }
    }


    override fun resetState() {

    }

    companion object {
         /**
          * Holds the fragment's own name; logging in this class uses logTag instead.
          */
         const val TAG = "FindABuddyV3Fragment"
    }
}
