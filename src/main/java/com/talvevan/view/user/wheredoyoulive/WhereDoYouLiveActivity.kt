/*
 * A screen where the user types a condo name, sees live suggestions and submits the name for
 * verification. Each edit clears the suggestions, and a search is posted to the presenter after a
 * 350 ms pause. Its results fill condoList and the adapter through onSearchResult. Next sends the
 * typed or matched name to verifyCondoName, and the presenter answers with the unit/block screen
 * or the error screen. Back asks for a logout, and a confirmed logout restarts login.
 */
package com.talvevan.view.user.wheredoyoulive

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView

import com.andexert.library.RippleView
import com.talvevan.R
import com.talvevan.base.AppBaseActivity
import com.talvevan.entities.models.CondoModel
import com.talvevan.entities.models.UserModel
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.DialogUtils
import com.talvevan.view.activity.AddUnitBlockActivity
import com.talvevan.view.activity.RegisterShowErrorActivity
import com.talvevan.view.authentication.login.v3.LoginV3Activity
import com.talvevan.view.customview.CustomTextView
import com.talvevan.view.fragment.CustomDialogFragment

import java.io.Serializable

class WhereDoYouLiveActivity : AppBaseActivity<WhereDoYouLiveContract.Presenter>(),
    View.OnClickListener,
    AdapterView.OnItemClickListener,
    TextWatcher, WhereDoYouLiveContract.View {

    private val TAG = "WhereDoYouLiveActivity"
    /**
     * Models from the last search, in the same order as the adapter's strings, which onItemClick
     * relies on.
     */
    private var condoList = arrayListOf<WhereDoYouLiveModel>()
    private var condoListName = arrayListOf<String>()
    private lateinit var condoAdapter: AdapterNoFilter
    /**
     * Reused for every verification; only the name key is ever written.
     */
    private var params: HashMap<String, String> = HashMap()
    /**
     * Null until first set; item clicks, debounced typing and submission overwrite it, and an
     * emptied field sets it to an empty string.
     */
    private var condoNameSelected: String? = null

    /**
     * Created on the activity's thread, so the debounced searches run there; it holds at most one
     * pending search.
     */
    private val processHandler = Handler()


    override var mPresenter: WhereDoYouLiveContract.Presenter = WhereDoYouLivePresenter(this)

    override fun onSearchResult(result: MutableList<WhereDoYouLiveModel>) {
        addToAutoCompleteList(result)
    }

    /**
     * NEW_TASK with CLEAR_TOP starts login, and finish removes this screen so it cannot be
     * returned to.
     */
    override fun onLogoutSuccess() {

        startActivity(Intent(this, LoginV3Activity::class.java).apply {
            this.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        })
        finish()

    }

    /**
     * initView must run before initListener, because beforeTextChanged uses the lateinit
     * condoAdapter once the text watchers are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_where_do_you_live)

        initView()
        initListener()
    }


    /**
     * Hides the loader shown by doSubmitCondo.
     */
    override fun onVerifyCondoNameFailed() {
        hideLoadingView()
        startActivity(Intent(this, RegisterShowErrorActivity::class.java))
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left)
    }

    /**
     * Passes a new UserModel that carries only the condo id, as a Serializable extra under
     * USER_MODEL.
     */
    override fun onVerifyCondoNameSuccess(condo: CondoModel) {
        hideLoadingView()
        val userModel = UserModel()
        userModel.condoId = condo.id
        val intent = Intent(this, AddUnitBlockActivity::class.java)
        intent.putExtra("USER_MODEL", userModel as Serializable)
        startActivity(intent)
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left)
    }


    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}


    /**
     * imgBack opens the logout dialog and, once a search has been shown, also empties the field.
     * ivSearch only clears the field, and only while isShowDataCondo is true, which is when its
     * icon is action_clear.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.pontiacland.R.id.imgBack -> {
                onBackPressed()
                if (isShowDataCondo) {
                    findViewById<AlwaysAutoComplete>(R.id.autoCompleteCondo).setText("")
                }
            }

            com.pontiacland.R.id.ivSearch -> {
                if (isShowDataCondo) {
                    findViewById<AlwaysAutoComplete>(R.id.autoCompleteCondo).setText("")
                }
            }
        }
    }


    /**
     * The position indexes condoList directly, because addToAutoCompleteList filled the adapter
     * from that list in the same order.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        condoNameSelected = condoList[position].name
        CommonUtils.hideKeyBoard(this)

    }


    /**
     * Runs before every edit, including setText(""), so old suggestions vanish at once. Dismissal
     * is blocked until afterTextChanged.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        findViewById<AlwaysAutoComplete>(R.id.autoCompleteCondo).canDimissDropDown = false
        condoAdapter.clear()
    }

    private fun doSearch(key: String) {
        mPresenter.search(key)
    }

    /**
     * True only after debounced non-empty text was handled; it gates the clear-field actions in
     * onClick.
     */
    private var isShowDataCondo = false

    override fun afterTextChanged(keyword: Editable) {
        // debounce: only search once typing pauses
        processHandler.removeCallbacksAndMessages(null)
        // For example, typing "abc" quickly posts three runnables, but each post removes the one
        // before. One search then runs 350 ms after the last key, reading the Editable's current
        // text.
        processHandler.postDelayed(
            {
                doAfterTextChanged(keyword)
            },
            350
        )
        // Allows dismissal again at once, while the search result arrives later.
        findViewById<AlwaysAutoComplete>(R.id.autoCompleteCondo).canDimissDropDown = true
    }

    /**
     * Non-empty text turns the search icon into a clear icon, shows Next as active and searches.
     * Empty text restores the idle look and resets the name without searching, so condoList keeps
     * the last results.
     */
    private fun doAfterTextChanged(keyword: Editable) {
        if (keyword.isNotEmpty()) {
            findViewById<ImageView>(R.id.ivSearch).setBackgroundResource(R.mipmap.action_clear)
            findViewById<RippleView>(R.id.rpNext).setBackgroundResource(R.drawable.blue_corner_border_bg)
            findViewById<Button>(R.id.btnNext).setTextColor(resources.getColor(R.color.primary))
            condoNameSelected = keyword.toString()
            isShowDataCondo = true
            doSearch(keyword.toString())
        } else {
            isShowDataCondo = false
            findViewById<ImageView>(R.id.ivSearch).setBackgroundResource(R.mipmap.action_search_gray)
            condoNameSelected = ""
            findViewById<RippleView>(R.id.rpNext).setBackgroundResource(R.drawable.gray_corner_border_bg)
            findViewById<Button>(R.id.btnNext).setTextColor(resources.getColor(R.color.secondary_text))


        }
    }

    /**
     * Does not call super, so back never closes the screen directly; it is left only through a
     * confirmed logout and onLogoutSuccess.
     */
    override fun onBackPressed() {
        DialogUtils.showCustomAlertYesNoWithListener(
            this, "", getString(R.string.setting_logout_alert),
            object : CustomDialogFragment.ConfirmOrCancelDialogListener {
                override fun onOkButtonPressed() {
                    mPresenter.logout()
                }

                // The dialog listener is also Parcelable; these overrides write nothing.
                override fun describeContents(): Int {
                    return 0
                }

                override fun onCancelButtonPressed() {

                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                }

            })

        CommonUtils.hideKeyBoard(this)
    }

    private fun initView() {
        condoAdapter = AdapterNoFilter(this, R.layout.simple_text_item)

        findViewById<CustomTextView>(R.id.tvScreenTitle).text =
            getString(R.string.title_activity_register)
        findViewById<CustomTextView>(R.id.tvScreenTitle).typeface =
            Typeface.createFromAsset(assets, "fonts/Montserrat-Regular.ttf")
        findViewById<Button>(R.id.btnNext).typeface =
            Typeface.createFromAsset(assets, "fonts/Montserrat-Regular.ttf")
        findViewById<AlwaysAutoComplete>(R.id.autoCompleteCondo).typeface =
            Typeface.createFromAsset(assets, "fonts/Montserrat-Regular.ttf")

        // The view's filter comes from AdapterNoFilter, so it keeps showing whatever
        // addToAutoCompleteList last put in.
        findViewById<AlwaysAutoComplete>(R.id.autoCompleteCondo).setAdapter(condoAdapter)
        findViewById<AlwaysAutoComplete>(R.id.autoCompleteCondo).requestFocus()

    }

    private fun initListener() {

        findViewById<Button>(R.id.btnNext).setOnClickListener {
            doSubmitCondo()
        }
        // imgBack and ivSearch share onClick, which tells them apart by id.
        findViewById<View>(com.pontiacland.R.id.imgBack).setOnClickListener(this)
        findViewById<AlwaysAutoComplete>(R.id.autoCompleteCondo).setOnItemClickListener(this)
        findViewById<AlwaysAutoComplete>(R.id.autoCompleteCondo).addTextChangedListener(this)
        findViewById<ImageView>(R.id.ivSearch).setOnClickListener(this)

        // A second watcher on the same field; both receive every edit, and this one only resizes
        // the text.
        findViewById<AlwaysAutoComplete>(R.id.autoCompleteCondo).addTextChangedListener(textSizeChange)
    }

    /**
     * A case-insensitive match against the last results replaces the typed text with the listed
     * spelling. If several match, the last one wins. With no match, the current field text is
     * sent.
     */
    private fun doSubmitCondo() {
        condoNameSelected = findViewById<AlwaysAutoComplete>(R.id.autoCompleteCondo).text.toString()
        condoList.forEach {
            if (it.name.toLowerCase().equals(findViewById<AlwaysAutoComplete>(R.id.autoCompleteCondo).text.toString().toLowerCase(), true)) {
                condoNameSelected = it.name
            }
        }
        // Blank text sends nothing and shows no loader.
        if (!condoNameSelected.isNullOrBlank()) {
            // The !! is guarded by the blank check above.
            params["name"] = condoNameSelected!!
            mPresenter.verifyCondoName(params)
            // The loader is hidden again by onVerifyCondoNameFailed or onVerifyCondoNameSuccess.
            showLoadingView()
        }
    }

    /**
     * Keeps condoList, condoListName and the adapter in matching order, so a clicked position maps
     * back to its model. An empty result leaves all three empty.
     */
    private fun addToAutoCompleteList(data: MutableList<WhereDoYouLiveModel>) {
        condoList.clear()
        condoList.addAll(data)
        condoListName.clear()
        if (data.isNotEmpty()) {
            data.forEach {
                condoListName.add(it.name)
            }
        }
        condoAdapter.clear()
        condoAdapter.addAll(condoListName)
        Log.d("xxx", "addToAutoCompleteList, add data: ${condoAdapter.count}")
    }

    /**
     * getDimension returns pixels, and dividing by density turns them back into the resource's dp
     * number. The textSize setter reads that number as sp.
     */
    internal var textSizeChange: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            // larger text once something is typed, smaller for the hint
            if (editable.isNotEmpty()) {
                // For example, a 16dp dimension at density 2 gives 32 px / 2 = 16, so the text is
                // set to 16 sp.
                findViewById<AlwaysAutoComplete>(R.id.autoCompleteCondo).textSize =
                    this@WhereDoYouLiveActivity.resources.getDimension(R.dimen.text_size_16) / this@WhereDoYouLiveActivity.resources.displayMetrics.density
            } else {
                findViewById<AlwaysAutoComplete>(R.id.autoCompleteCondo).textSize =
                    this@WhereDoYouLiveActivity.resources.getDimension(R.dimen.text_size_12) / this@WhereDoYouLiveActivity.resources.displayMetrics.density


            }
        }

        override fun beforeTextChanged(
            charSequence: CharSequence,
            i: Int,
            i1: Int,
            i2: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence,
            i: Int,
            i1: Int,
            i2: Int
        ) {

        }
    }
}
