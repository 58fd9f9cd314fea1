/*
 * Shows a paged, searchable list of chatterbox posts in a RecyclerView and reacts to like, item,
 * toolbar and tutorial clicks. Each fetch goes through ChatterBoxController with a parameter map
 * built from offset, limit and the search text. The result comes back as a Message to
 * chatterBoxHandlerCallback: at offset 0 it replaces the adapter's list, otherwise it is appended.
 * A fetch from offset 0 is triggered by resuming while visible, becoming visible, swipe refresh, a
 * search submit or the RELOAD_LIST_CHATTER_BOX event; endless scrolling fetches later pages. State
 * about a clicked item (update, delete, return flags and its position) is shared through the
 * AppConfig singleton and consumed here once. onViewCreated must run its init steps in order,
 * because the scroll listener needs the layout manager from initView.
 */
package com.talvevan.view.social.chatterbox

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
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
import com.talvevan.controller.impls.ChatterBoxController
import com.talvevan.controller.impls.MainController
import com.talvevan.controller.impls.TutorialController
import com.talvevan.controller.inf.IChatterBoxController
import com.talvevan.controller.inf.ITutorialController
import com.talvevan.entities.models.ChatterBoxLikeModel
import com.talvevan.entities.models.ChatterBoxModel
import com.talvevan.entities.models.TutorialModel
import com.talvevan.events.EventCode
import com.talvevan.events.EventDispatcher
import com.talvevan.events.EventListener
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.EndlessScrollListener
import com.talvevan.utilitiy.ShowImageUtils
import com.talvevan.utilitiy.logging.DebugLog
import com.talvevan.view.adapter.ChatterBoxV3Adapter
import com.talvevan.view.social.IContainToolbar

/**
 * Acts as the adapter's click target for likes and item taps, as the toolbar icons' click listener
 * and as an event listener for list reloads.
 */
class ChatterBoxV3Fragment : Fragment(), EventListener, ChatterBoxV3Adapter.ICanHandleChatterBoxClick, View.OnClickListener {

    /**
     * Page size sent as "limit" on every request.
     */
    private val limit = Constants.List.LIMIT

    var ivQuestion: ImageView? = null
    var ivNewPost: ImageView? = null
    var etSearch: EditText? = null
    private var params: MutableMap<String, String>? = null
    /**
     * Zero means the next result replaces the list; any other value appends it. onLoadMore sets it
     * to page * LIMIT.
     */
    private var offset: Int = 0
    private var isBack = false
    private var isMyListing: Int = 0
    private var  mChatterBoxModel:ChatterBoxModel? = null

    private var mMainController: MainController? = null
    private var chatterBoxController: ChatterBoxController? = null
    private var tutorialController: TutorialController? = null
    private var mChatterBoxAdapter: ChatterBoxV3Adapter? = null

    /**
     * After each load this points at the adapter's own listData, so like handling and clearing act
     * on the rows the adapter shows.
     */
    private var mChatterBoxModelList: MutableList<ChatterBoxModel>? = null

    private var scrollListener: EndlessScrollListener? = null

    /**
     * Sentinel for "no clicked item" in AppConfig.positionItemClickChatterBox; only positions
     * above it are applied.
     */
    private val unSelect = -1;
    /**
     * Set when a search is submitted; while true, onLoadMore fetches nothing, so search results
     * are not paged further.
     */
    private var isImeActionDone = false

    companion object {
        const val TAG = "ChatterBoxV3Fragment"
    }

    /**
     * Reads the toolbar's search field, so it needs etSearch to have been supplied by the toolbar.
     */
    private val keySearch: String
        get() = etSearch!!.text.toString()

    /**
     * Null when the host activity does not implement IContainToolbar; the toolbar-derived views
     * are then null too.
     */
    private val toolbar: IContainToolbar?
        get() {
            if (activity is IContainToolbar) {
                return activity as IContainToolbar
            }
            return null
        }

    /**
     * Any message from MainController only hides the loading bar; returning false leaves the
     * Handler free to run its own handling.
     */
    private val mainControllerHandler: Handler.Callback by lazy {
        object : Handler.Callback {
            override fun handleMessage(msg: Message): Boolean {
                showHideLoadingBar(false)
                return false
            }
        }
    }
    /**
     * Only a success message carries data, but every message hides the loading bar and stops the
     * swipe-refresh spinner, so a failed request also clears both.
     */
    private val  chatterBoxHandlerCallback:Handler.Callback by lazy {
        object :Handler.Callback{
            override fun handleMessage(message: Message): Boolean {
                if (message.what == IChatterBoxController.GET_LIST_CHATTER_BOX_SUCCESS) {
                    processAfterGetListChatterBoxSuccess(message.obj)
                }
                showHideLoadingBar(false)
                val swipeRefreshLayout = view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                swipeRefreshLayout?.isRefreshing = false
                return false
            }
        }
    }

    /**
     * Tutorial images are shown only on success with a non-null TutorialModel; the loading bar is
     * hidden in every case.
     */
    private val tutorialControllerHandler = object : Handler.Callback {

        override fun handleMessage(msg: Message): Boolean {

            if (msg.what == ITutorialController.GET_LIST_IMAGES_TUTORIAL_SUCCESS) {
                if (msg.obj != null) {
                    processAfterGetListImagesTutorialSuccess(msg.obj as TutorialModel)
                }

            }
            showHideLoadingBar(false)
            return false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chatter_box, container, false)
    }

    /**
     * Controllers must exist before the views request data, and initView must set the layout
     * manager before initListener reads it; initData then creates the adapter that later results
     * are written into.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initController()
        initView()
        initListener()
        offset = 0
        initData()

        // If the fragment is not the visible page yet, setUserVisibleHint configures the toolbar
        // later.
        if (userVisibleHint) {
            initToolbar()
        }
    }

    override fun onResume() {
        super.onResume()
        DebugLog.v(TAG, "onResume")
        // These flags and the clicked position are set outside this class after an item was edited
        // or deleted.
        val isUpdate = AppConfig.getInstance().isActionUpdateChatterBox
        val isDelete = AppConfig.getInstance().isActionDeleteChatterBox

        if (isUpdate) {
            val position = AppConfig.getInstance().positionItemClickChatterBox
            mChatterBoxModel = AppConfig.getInstance().chatterBoxModelUpdated
            // Only a real position (0 or more) with a non-null updated model is written back into
            // the adapter.
            if (mChatterBoxModel != null && position > unSelect) {
                mChatterBoxAdapter!!.updateItemAt(position, mChatterBoxModel!!)
            }
            // Clearing the flag and position ensures the update is applied only once.
            AppConfig.getInstance().isActionUpdateChatterBox = false
            AppConfig.getInstance().positionItemClickChatterBox = unSelect
        }

        if (isDelete) {
            val position = AppConfig.getInstance().positionItemClickChatterBox
            DebugLog.v(TAG, "actionDeleteChatterBox :$position")
            // Deletion removes the row locally without waiting for the refetch below.
            if (mChatterBoxAdapter != null && position > unSelect) {
                mChatterBoxAdapter!!.removeItemAt(position)
            }
            AppConfig.getInstance().isActionDeleteChatterBox = false
            AppConfig.getInstance().positionItemClickChatterBox = unSelect
        }

        // Refetches from offset 0, so the first page replaces the list and paging starts again.
        if (userVisibleHint) {
            offset = 0
            scrollListener?.reset()
            getListChatterBox()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppConfig.getInstance().isBackToChatterBox = false
        EventDispatcher.getInstance().removeListener(EventCode.RELOAD_LIST_CHATTER_BOX, this)
    }

    /**
     * Sends the request and shows the loading bar; the bar is hidden again in
     * chatterBoxHandlerCallback.
     */
    private fun getListChatterBox() {
        chatterBoxController!!.handleMessage(IChatterBoxController.GET_LIST_CHATTER_BOX, setDataForParams())
        showHideLoadingBar(true)
    }

    /**
     * A new map is built on every call, so values from a previous request do not carry over.
     * Example: searching "abc" at offset 0 sends type "Chatterbox", isMyListing, offset "0", limit
     * and key "abc".
     */
    private fun setDataForParams(): Map<String, String>? {
        params = HashMap()
        params!!["type"] = "Chatterbox"
        params!!["isMyListing"] = isMyListing.toString()
        params!!["offset"] = offset.toString()
        params!!["limit"] = limit.toString()

        // The key entry is sent only for non-empty search text, so an empty field fetches the
        // unfiltered list.
        if (!TextUtils.isEmpty(keySearch)) {
            params!!["key"] = keySearch
        } else {
            removeParams("key")
        }
        return params
    }

    /**
     * Removing through the entry iterator avoids a ConcurrentModificationException while walking
     * the map.
     */
    private fun removeParams(key: String) {
        val iterator = params!!.entries.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().key == key) {
                iterator.remove()
            }
        }
    }

    override fun onClick(v: View) {

        when (v.id) {

            // Starts the new-post flow through the chatterbox controller.
            com.pontiacland.R.id.ivNewPost -> chatterBoxController!!.startPostChatterBox()
            com.pontiacland.R.id.ivQuestion -> {
                // Asks for the tutorial images and shows the loading bar until
                // tutorialControllerHandler runs.
                tutorialController!!.handleMessage(ITutorialController.GET_LIST_IMAGES_TUTORIAL, "3")
                showHideLoadingBar(true)
            }
            else -> {
            }
        }
    }

    /**
     * Each controller reports back through a Handler created here on the calling thread's looper,
     * so the callbacks run on that thread.
     */
    private fun initController() {
        chatterBoxController = ChatterBoxController(activity as Context)
        chatterBoxController!!.addHandler(Handler(chatterBoxHandlerCallback))

        mMainController = MainController(activity as Context)
        mMainController!!.addHandler(Handler(mainControllerHandler))

        tutorialController = TutorialController(activity as Context)
        tutorialController!!.addHandler(Handler(tutorialControllerHandler))
    }

    private fun processAfterGetListImagesTutorialSuccess(tutorialModel: TutorialModel) {
        // Images are shown only when the list has at least one entry.
        if (tutorialModel.images != null && tutorialModel.images.size > 0) {
            ShowImageUtils.showImagesNotStrokeCirclePageIndicator(activity as Context, tutorialModel.getImages())
            DebugLog.v(TAG, " server size category: " + tutorialModel.getImages().size)
        }
    }

    internal fun processAfterGetListChatterBoxSuccess(data: Any?) {
        if (data != null) {
            // The cast to List<ChatterBoxModel> is unchecked; the controller's success message is
            // expected to carry that type.
            setDataRecyclerView(data as List<ChatterBoxModel>)
        }
    }

    private fun setDataRecyclerView(listData: List<ChatterBoxModel>?) {
        // An empty or null page leaves the shown items unchanged, even for a request at offset 0.
        if (listData == null || listData.isEmpty()) {
            return
        }

        // Example: onLoadMore with page 2 sets offset to 2 * LIMIT, so that page is appended after
        // the rows already shown.
        if (offset == 0) {
            mChatterBoxAdapter!!.setListData(listData)
        } else {
            mChatterBoxAdapter!!.addListData(listData)
        }
        mChatterBoxModelList = mChatterBoxAdapter!!.listData
        scrollToPositionItemClick()
    }

    /**
     * When returning from a detail screen, scrolls back to the clicked item and then clears the
     * stored position so later loads do not scroll again.
     */
    private fun scrollToPositionItemClick() {
        isBack = AppConfig.getInstance().isBackToChatterBox
        if (isBack) {
            val position = AppConfig.getInstance().positionItemClickChatterBox
            (view!!.findViewById<View>(R.id.rvChatterbox) as RecyclerView).scrollToPosition(position)
            AppConfig.getInstance().positionItemClickChatterBox = unSelect
        }
    }

    private fun initView() {
        // Any of these may be null if the activity has no toolbar; initToolbar checks them before
        // use.
        ivQuestion = toolbar?.iconQuestion
        ivNewPost = toolbar?.iconNewPost
        etSearch = toolbar?.searchView

        // The matching removeListener call is in onDestroy.
        EventDispatcher.getInstance().addListener(EventCode.RELOAD_LIST_CHATTER_BOX, this)
        val rvChatterBox = view!!.findViewById<View>(R.id.rvChatterbox) as RecyclerView
        rvChatterBox.layoutManager = LinearLayoutManager(activity as Context, RecyclerView.VERTICAL, false)
        CommonUtils.createScreenLoadingTopBar(activity as Activity, view!!.findViewById<View>(R.id.loadingBar) as RelativeLayout)
    }

    /**
     * This can be called before the view exists, in which case nothing is fetched here and
     * onViewCreated does the first load.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && view != null) {
            offset = 0
            initToolbar()
            getListChatterBox()
        }
    }

    /**
     * Runs each time the fragment becomes visible, so the search field is reconfigured and its
     * text cleared every time.
     */
    private fun initToolbar() {
        if (toolbar == null) {
            return
        }

        if (etSearch != null) {
            etSearch!!.hint = getText(R.string.chatter_box_search_text_hit)
            etSearch!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, etSearch!!.resources.getDimension(R.dimen.text_size_feed_desc))
            etSearch!!.setTextColor(ContextCompat.getColor(activity!!, R.color.primary_text))
            etSearch!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(view: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
                    // A search submit empties the list, restarts at offset 0 and fetches with the
                    // current text as key; returning false leaves the default IME handling in
                    // place.
                    if (i == EditorInfo.IME_ACTION_DONE) {
                        CommonUtils.hideKeyBoard(activity as Activity)
                        isImeActionDone = true
                        mChatterBoxModelList!!.clear()
                        mChatterBoxAdapter!!.notifyDataSetChanged()
                        offset = 0
                        getListChatterBox()
                    }
                    return false
                }
            })
            etSearch!!.setText("")
        }

        if (ivQuestion != null) {
            ivQuestion!!.setOnClickListener(this)
        }

        if (ivNewPost != null) {
            ivNewPost!!.setOnClickListener(this)
        }

        ivNewPost!!.setImageResource(R.mipmap.icon_new_post)
    }

    private fun initListener() {
        val swipeRefreshLayout = view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)

        // A pull resets the endless-scroll state together with the offset so paging starts again
        // from the first page.
        swipeRefreshLayout.setOnRefreshListener {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true
            scrollListener!!.reset()
            DebugLog.v(TAG, "swipeRefreshLayout")
            offset = 0
            getListChatterBox()
        }


        val layoutManager = (view!!.findViewById<View>(R.id.rvChatterbox) as RecyclerView).layoutManager as LinearLayoutManager
        // Page numbers come from EndlessScrollListener. Example: page 1 gives offset LIMIT, the
        // second page of results.
        scrollListener = object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                if (!isImeActionDone) {
                    offset = page * Constants.List.LIMIT
                    // Clearing the return flag stops an appended page from scrolling back to a
                    // previously clicked item.
                    AppConfig.getInstance().isBackToChatterBox = false
                    getListChatterBox()
                    Log.v(TAG, "onLoadMore ")
                }
            }
        }
        (view!!.findViewById<View>(R.id.rvChatterbox) as RecyclerView).addOnScrollListener(scrollListener!!)
    }

    /**
     * The list and adapter exist before any request is sent, so result handling always finds an
     * adapter to update.
     */
    private fun initData() {
        mChatterBoxModelList = ArrayList()

        mChatterBoxAdapter = ChatterBoxV3Adapter(this, mChatterBoxModelList)

        val rvChatterBox = view!!.findViewById<View>(R.id.rvChatterbox) as RecyclerView
        rvChatterBox.adapter = mChatterBoxAdapter
        mChatterBoxAdapter!!.notifyDataSetChanged()
    }

    /**
     * Copies the like count and like state into every row with the same id and refreshes each one,
     * so a post shown more than once stays consistent.
     */
    private fun updateAllItemTypeSponsorAds(chatterBoxModel: ChatterBoxModel) {
        val size = mChatterBoxModelList!!.size
        for (i in 0 until size) {
            val model = mChatterBoxModelList!![i]
            if (model.id == chatterBoxModel.id) {
                model.numberOfLike = chatterBoxModel.numberOfLike
                model.like = chatterBoxModel.like

                mChatterBoxAdapter!!.notifyItemChanged(i)
            }
        }
    }

    internal fun showHideLoadingBar(isShow: Boolean) {

        // The loading bar is looked up on each call and changed only if it is present in the
        // layout.
        if (view!!.findViewById<View>(R.id.loadingBar) != null) {

            if (isShow) {
                view!!.findViewById<View>(R.id.loadingBar)
                        .visibility = View.VISIBLE
            } else {
                view!!.findViewById<View>(R.id.loadingBar)
                        .visibility = View.GONE
            }
        }
    }


    /**
     * A reload works like a search submit: clear the rows, restart at offset 0 and fetch again.
     */
    override fun onEvent(eventCode: Int, objects: Array<Any?>) {
        if (eventCode == EventCode.RELOAD_LIST_CHATTER_BOX) {
            DebugLog.v(TAG, "onEvent RELOAD_LIST_CHATTER_BOX")
            mChatterBoxModelList!!.clear()
            mChatterBoxAdapter!!.notifyDataSetChanged()
            offset = 0
            getListChatterBox()
        }
    }

    /**
     * The view's tag holds the adapter position. The like toggles locally before the server
     * answers; example: 5 likes while liked becomes 4 and not liked. Rows with a null like count
     * are ignored.
     */
    override fun onLikeClicked(v: View?) {
        if (v?.tag != null) {

            if (mChatterBoxModelList != null) {
                val position = v!!.tag as Int
                val chatterBoxModel = mChatterBoxModelList!![position]
                val chatterBoxLikeModel = ChatterBoxLikeModel()
                if (chatterBoxModel.numberOfLike != null) {
                    if (chatterBoxModel.isLike) {
                        chatterBoxLikeModel.isLike = false
                        chatterBoxModel.numberOfLike = chatterBoxModel.numberOfLike!! - 1
                        chatterBoxModel.isLike = false
                    } else {
                        chatterBoxLikeModel.isLike = true
                        chatterBoxModel.numberOfLike = chatterBoxModel.numberOfLike!! + 1
                        chatterBoxModel.isLike = true
                    }

                    // Any type other than "Chatterbox" is sent as "SponsorAds".
                    if ("Chatterbox" == chatterBoxModel.type) {
                        chatterBoxLikeModel.setType("Chatterbox")
                    } else {
                        chatterBoxLikeModel.setType("SponsorAds")
                    }

                    chatterBoxLikeModel.isLike = chatterBoxModel.isLike
                    chatterBoxLikeModel.id = chatterBoxModel.id
                    chatterBoxController!!.handleMessage(IChatterBoxController.LIKE_CHATTER_BOX, chatterBoxLikeModel)
                    showHideLoadingBar(true)
                    mChatterBoxAdapter!!.notifyItemChanged(position, chatterBoxModel)
                    updateAllItemTypeSponsorAds(chatterBoxModel)
                }
            }
        }
    }

    /**
     * A position of -1 is ignored; otherwise the position is stored on the model and passed along
     * with it to the detail screen.
     */
    override fun onItemClick(position: Int) {
        if (position != -1) {
            val chatterBoxModel = this.mChatterBoxAdapter!!.listData[position] as ChatterBoxModel

            chatterBoxModel.position = position
            mMainController!!.startChatterBoxDetail(position, chatterBoxModel)
            AppConfig.getInstance().isCenterNotificationToDetailChatterBox = false
        }
    }
}
