/*
 * Lets the user type a condo name, suggests matches in a dropdown, and sends the chosen name for
 * verification. Typing is debounced on a Handler: only the text left unchanged for SEARCH_DELAY
 * reaches the presenter's search. Results return through onSearchResult and fill both condoList
 * and the adapter. Pressing Next calls verifyCondoName with a "name" parameter. On success the
 * condo is stored on the host activity's user_2 and the flow advances, so the host must be an
 * UpdateInfoAfterRegisterActivity.
 */
package com.talvevan.view.authentication.update_info.where_live

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.talvevan.R
import com.talvevan.base.AppBaseFragment
import com.talvevan.dialogs.NewDialogErrorWithTopImage
import com.talvevan.entities.models.CondoModel
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.KeyboardUtils
import com.talvevan.view.authentication.update_info.UpdateInfoAfterRegisterActivity
import com.talvevan.view.user.wheredoyoulive.AdapterNoFilter
import com.talvevan.view.user.wheredoyoulive.WhereDoYouLiveModel
import kotlinx.android.synthetic.main.activity_where_do_you_live_v3.view.*

class WhereDoYouLiveV3Fragment : AppBaseFragment<WhereDoYouLiveV3Contract.Presenter>(),
        View.OnClickListener, TextWatcher,
        AdapterView.OnItemClickListener,
        WhereDoYouLiveV3Contract.View,
        NewDialogErrorWithTopImage.OnDialogOkButtonClick {

    // Each result set fully replaces the previous suggestions.
    override fun onSearchResult(result: List<WhereDoYouLiveModel>) {
        hideLoadingView()
        addToAutoCompleteList(result)
    }

    override fun onSearchResultFailed(errorCode: Int, msg: String) {
        hideLoadingView()
        showError(errorCode, msg)
    }

    // Assigned in initView; the text watcher calls clear() on it, so it must exist before any text
    // change.
    private lateinit var condoAdapter: AdapterNoFilter


    override var mPresenter: WhereDoYouLiveV3Contract.Presenter = WhereDoYouLiveV3Presenter(this)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_where_do_you_live_v3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before initListener, because the text watcher registered there calls
        // condoAdapter.clear(), which would throw if the lateinit adapter were still unassigned.
        initView()
        initListener()
    }

    override fun onDestroyView() {
        // Drops a pending debounced search; otherwise it could run after the view is gone, and
        // requireView() would throw.
        processHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onVerifyCondoNameFailed(errorCode: Int, msg: String) {
        hideLoadingView()
        showError(errorCode, msg)
    }

    override fun onVerifyCondoNameSuccess(condo: CondoModel) {
        // The context casts throw ClassCastException if the fragment is hosted by any other
        // activity.
        hideLoadingView()
        (context as UpdateInfoAfterRegisterActivity).user_2.condoId = condo.id
        (context as UpdateInfoAfterRegisterActivity).user_2.condo = condo
        (context as UpdateInfoAfterRegisterActivity).nextStep()
    }

    override fun onOkButtonClick(dialogId: Int) {
        // Dismissing the error dialog only clears the loading indicator.
        hideLoadingView()
    }

    override fun onClick(v: View?) {

    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // condoList and the adapter's names are filled in the same order by addToAutoCompleteList,
        // so position indexes the matching model.
        val condoSelected = condoList[position]
        condoNameSelected = condoSelected.name
        CommonUtils.hideKeyBoard(activity)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Set false while the text is changing and back to true in afterTextChanged, once the
        // search is scheduled.
        requireView().wdyl_search.canDimissDropDown = false
        // The dropdown shows nothing from the previous query until new results arrive.
        condoAdapter.clear()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(keyword: Editable) {
        // Each edit cancels the pending search, so fast typing of "abc" yields one search. The
        // Editable is read when the callback runs, so it holds the text current at that time.
        processHandler.removeCallbacksAndMessages(null)
        processHandler.postDelayed({
            doAfterTextChanged(keyword)
        }, SEARCH_DELAY)
        requireView().wdyl_search.canDimissDropDown = true
    }

    private fun doSearch(key: String) {
        mPresenter.search(key)
    }

    private fun doAfterTextChanged(keyword:Editable){
        // Whitespace-only text such as "  " disables Next but is still not empty, so it still
        // triggers a search for "  ".
        requireView().wdyl_next.isEnabled = !keyword.isBlank()
        if (keyword.isNotEmpty()) {
            condoNameSelected = keyword.toString()
            //search value
            isShowDataCondo = true
            doSearch(keyword.toString())

        } else {
            isShowDataCondo = false

            //clear data
            condoNameSelected = ""

        }
    }

    private var isShowDataCondo = false
    // Models from the latest search, used by onItemClick and doSubmitCondo.
    private val condoList = ArrayList<WhereDoYouLiveModel>()
    private val condoListName = ArrayList<String>()
    // Reused on every submit; only the "name" key is written, and it is overwritten each time.
    private val params = HashMap<String, String>()
    // Null until the first selection, edit or submit.
    private var condoNameSelected : String ?= null

    private fun initView() {
        condoAdapter = AdapterNoFilter(requireContext(), R.layout.simple_text_item)
        requireView().wdyl_search.setAdapter(condoAdapter)
        requireView().wdyl_search.requestFocus()
    }

    private fun initListener() {
        requireView().wdyl_next.setOnClickListener { doSubmitCondo() }
        requireView().wdyl_back.setOnClickListener {
            (context as UpdateInfoAfterRegisterActivity).previousStep()
        }
        requireView().wdyl_search.onItemClickListener = this
        requireView().wdyl_search.addTextChangedListener(this)
        KeyboardUtils.addKeyboardToggleListener(activity, object : KeyboardUtils.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                // Next is hidden while the soft keyboard is visible.
                requireView().wdyl_next.visibility = if (isVisible) View.GONE else View.VISIBLE
            }
        })
    }


    /**
     * user click submit button
     */
    private fun doSubmitCondo() {
        // A case-insensitive match against the last results replaces the typed text with the
        // condo's own spelling; if several match, the last one wins. With no match, the current
        // field text is sent.
        condoNameSelected = requireView().wdyl_search.text.toString()
        for (model in condoList) {
            if (model.name.toLowerCase().equals(requireView().wdyl_search.text.toString().toLowerCase(), true)) {
                condoNameSelected = model.name
            }
        }
        // A blank name sends no request and shows no loading view.
        if (condoNameSelected != null && !condoNameSelected!!.isBlank()) {
            params["name"] = condoNameSelected!!
            mPresenter.verifyCondoName(params)
            // Hidden again by either verify callback or by dismissing the error dialog.
            showLoadingView()
        }

    }


    /**
     * add to autocomplete list to view
     * @param data search results
     */
    private fun addToAutoCompleteList(data: List<WhereDoYouLiveModel>) {
        condoList.clear()
        condoList.addAll(data)
        condoListName.clear()
        // With empty data both lists end empty, which empties the dropdown.
        if (data.isNotEmpty()) {
            for (condo in data) {
                condoListName.add(condo.name)
            }
        }
        condoAdapter.clear()
        condoAdapter.addAll(condoListName)
        Log.d("xxx", "addToAutoCompleteList, add data: ${condoAdapter.count}")
    }



    // The no-argument Handler binds to the Looper of the thread that creates the fragment, so
    // posted searches run on that thread.
    private val processHandler: Handler = Handler()

    companion object {
        // Debounce delay in milliseconds.
        const val SEARCH_DELAY = 350L
    }
}
