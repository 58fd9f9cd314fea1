/*
 * A picker screen that lets the caller choose images or PDF files from device storage and returns
 * the chosen items as an activity result. Callers configure it through Builder, which packs the
 * title, colors, request code, limits, mode and preselected items into Intent extras; onCreate
 * reads them back in getBundle before the grid is set up. checkPermission loads media at once when
 * both storage permissions are held, and otherwise requests them and loads from
 * onRequestPermissionsResult. Each RxJava subscription is kept in mDisposable and disposed in
 * onDestroy. Selections reported by the grid adapter are held in mSelected and returned under
 * "media_picker_result" when the apply button is tapped.
 */
package com.talvevan.imagepicker

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.support.annotation.ColorInt
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.util.DisplayMetrics
import android.view.View
import com.talvevan.R
import com.talvevan.view.customview.GridSpacingItemDecoration
import com.talvevan.view.customview.smarttextview.spinner.OnItemClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_image_picker.*

class ImagePickerActivity : AppCompatActivity(), View.OnClickListener {

    // Built on first access, with a cell width derived from getSpanCount, which reads
    // mRequestMethod. Its first access is in getBundle, after mRequestMethod is read from the
    // intent, so the width matches the chosen mode. If it were touched earlier, mRequestMethod
    // would still be -1 and two columns would be assumed.
    internal val mAdapter: FileViewerAdapter by lazy {
        FileViewerAdapter(getWidthSpan(getSpanCount()))
    }

    private val mDisposable: ArrayList<Disposable> by lazy {
        ArrayList<Disposable>()
    }

    private var mTitle = "Select Picture"

    private var mStatusColor = DEFAULT_COLOR

    private var mBarColor = mStatusColor

    private var mRequestCodeForActivityResult = ImagePickerUtils.MEDIA_REQUEST_CODE

    // Replaced in getBundle by the intent extra, or by 10 when the extra is absent.
    private var mMaxItemCanSelect = 7

    // Stays -1 only until getBundle runs; the extra defaults to IMAGE.
    private var mRequestMethod = -1

    // Items already chosen before this screen opened; added to the live selection size for the
    // Apply label and passed to the adapter.
    private var mItemWasSelectedCount = 0

    // Null when no preselected list was passed; replaced by every selection callback and reapplied
    // whenever the grid is refilled.
    internal var mSelected: List<MediaEntity>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_picker)
        // Must run before the next lines, because the adapter's request method and the span count
        // both depend on the mode it reads.
        getBundle()
        mAdapter.setRequestMethod(mRequestMethod)
        activityImagePicker_recyclerView.layoutManager = GridLayoutManager(this, getSpanCount())
        activityImagePicker_recyclerView
                .addItemDecoration(GridSpacingItemDecoration(getSpanCount(), 5, false))
        activityImagePicker_recyclerView.adapter = mAdapter

        initOnClick()
        listenerItemSelected()
        // Runs last, so the adapter, layout and listeners exist before any media arrives.
        checkPermission()
    }

    // Loads album groups on the io scheduler and observes on the main thread, so initAlbumAdapter
    // can touch views.
    private fun getAllAlbum() {
        val disposable = MediaLoader
                .getAllAlbum(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    initAlbumAdapter(it)
                }, {
                    it.printStackTrace()
                })
        mDisposable.add(disposable)
    }

    // Fills the album dropdown; an empty list returns early and leaves it unset. Picking an album
    // replaces the grid with that album's media and reapplies mSelected so earlier picks stay
    // marked. In PDF mode the first album also fills the grid, because loadPDF adds nothing to the
    // grid itself; in image mode loadImage fills it.
    private fun initAlbumAdapter(list: List<AlbumEntity>) {
        if (list.isEmpty()) return
        val albumAdapter = AlbumAdapter()
        albumAdapter.setRequestMethod(mRequestMethod)
        albumAdapter.addAll(list)
        albumAdapter.setOnItemClickListener(object : OnItemClickListener<AlbumEntity> {
            override fun onItemClick(item: AlbumEntity?, pos: Int, view: View) {
                activityImagePicker_albums.setText(item?.getAlbumName())
                item?.medias?.apply {
                    // Posted to the view's queue, so the scroll runs after the clear and refill
                    // below.
                    activityImagePicker_recyclerView.post {
                        activityImagePicker_recyclerView.scrollToPosition(0)
                    }
                    mAdapter.clear()
                    mAdapter.setItemsSelected(mSelected)
                    mAdapter.addAll(this)
                }
                activityImagePicker_albums.dismissDropDown()
            }
        })
        activityImagePicker_albums.setCustomAdapter(albumAdapter)
        activityImagePicker_albums.setText(list[0].getAlbumName())
        if (mRequestMethod == PDF) {
            albumAdapter.setBackgroundColor(Color.WHITE)
            albumAdapter.setTextColor(
                    ContextCompat.getColor(
                            applicationContext,
                            R.color.text_color_333333
                    )
            )
            val medias = list[0].medias
            mAdapter.clear()
            mAdapter.setItemsSelected(mSelected)
            mAdapter.addAll(medias)
        } else {
            albumAdapter.setBackgroundColor(mBarColor)
            albumAdapter.setTextColor(Color.WHITE)
        }
    }

    private fun getSpanCount(): Int {
        // Images use three columns; PDF, or any other mode, uses two.
        return (if (mRequestMethod == IMAGE) 3 else 2)
    }

    private fun listenerItemSelected() {
        mAdapter.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(selected: List<MediaEntity>) {
                // For example, 2 items picked now plus 3 chosen earlier shows "Apply (5)"; a total
                // of 0 leaves "Apply " with no count.
                val number = selected.size + mItemWasSelectedCount
                activityImagePicker_done.text = String.format(
                        "Apply %s", (if (number > 0) "($number)" else "")
                )
                mSelected = selected
            }
        })
    }

    private fun getBundle() {
        mTitle = intent.getStringExtra(TITLE)
        mStatusColor = intent.getIntExtra(STATUS_BAR_COLOR, DEFAULT_COLOR)
        mBarColor = intent.getIntExtra(ACTION_BAR_COLOR, DEFAULT_COLOR)
        mRequestCodeForActivityResult = intent.getIntExtra(REQUEST_CODE_FOR_ACTIVITY_RESULT, ImagePickerUtils.MEDIA_REQUEST_CODE)
        mMaxItemCanSelect = intent.getIntExtra(MAX_ITEM_CAN_SELECT, 10)
        mSelected = intent.getParcelableArrayListExtra(ITEM_SELECTED)
        mRequestMethod = intent.getIntExtra(REQUEST_METHOD, IMAGE)
        mItemWasSelectedCount = intent.getIntExtra(ITEM_WAS_SELECTED_COUNT, 0)

        window.statusBarColor = mStatusColor
        activityImagePicker_actionBar.setBackgroundColor(mBarColor)
        activityImagePicker_done.text = String.format(
                "Apply %s",
                (if (mItemWasSelectedCount > 0) "(${mItemWasSelectedCount})" else "")
        )
        activityImagePicker_bottomAction.setBackgroundColor(mBarColor)
        // First access to mAdapter, which triggers its lazy creation with the span count for the
        // mode read above.
        mAdapter.setMaxItemCanSelect(mMaxItemCanSelect)
        mAdapter.setItemWasSelected(mItemWasSelectedCount)
    }

    private fun loadMedia() {
        // Any mode other than PDF or IMAGE loads nothing.
        when (mRequestMethod) {
            PDF -> {
                loadPDF()
            }
            IMAGE -> {
                loadImage()
                // Images fill the grid from loadImage, while getAllAlbum only builds the dropdown
                // until an album is picked.
                getAllAlbum()
            }
        }
    }

    private fun initOnClick() {
        activityImagePicker_ivBack.setOnClickListener(this)
        activityImagePicker_done.setOnClickListener(this)
    }

    private fun getWidthSpan(spanCount: Int): Int {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // Cell width in pixels: on a 1080-pixel-wide display with three columns, 1080 / 3 - 10 =
        // 350.
        return metrics.widthPixels / spanCount - 10
    }

    private fun loadImage() {
        // Every image found is appended to the grid.
        val disposable = MediaLoader.getAllImage(this@ImagePickerActivity).subscribe({
            mAdapter.addAll(it)
        }, {
            it.printStackTrace()
        })
        mDisposable.add(disposable)
    }

    private fun loadPDF() {
        val disposable = MediaLoader.getAllPDFFile().subscribe({
            initAlbumAdapter(it)
        }, {
            it.printStackTrace()
        })
        mDisposable.add(disposable)
    }

    override fun onDestroy() {
        // Disposes each stored subscription so no callback reaches the adapter or views after the
        // screen is destroyed.
        if (mDisposable.size > 0) {
            for (index in 0 until mDisposable.size) {
                mDisposable[index].dispose()
            }
        }
        super.onDestroy()
    }

    // Back sets RESULT_CANCELED with no data. Done sets RESULT_OK and, when mSelected is non-null,
    // attaches a copy of it as an ArrayList. Both paths end in finish.
    override fun onClick(v: View?) {
        when (v) {
            activityImagePicker_ivBack -> {
                setResult(Activity.RESULT_CANCELED, null)
            }
            activityImagePicker_done -> {
                val intent = Intent()
                mSelected?.apply {
                    intent.putParcelableArrayListExtra("media_picker_result", ArrayList<MediaEntity>(this))
                }
                setResult(Activity.RESULT_OK, intent)
            }
        }
        finish()
    }

    private fun checkPermission() {
        // Media loads directly only when both the write and the read permissions are already
        // granted.
        if (ContextCompat
                        .checkSelfPermission(
                                applicationContext,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat
                        .checkSelfPermission(
                                applicationContext,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED) {
            loadMedia()
        } else {
            ActivityCompat.requestPermissions(this,
                    arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    ), REQUEST_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_PERMISSION -> {
                // Only the first entry, the write permission, is checked before loading.
                if (grantResults.isNotEmpty() &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadMedia()
                }
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    // Accepts an Activity or a Fragment as an Any; start acts only for those two types, so any
    // other value, including null, launches nothing.
    class Builder(context: Any?) {
        private var mTitle = "Select Picture"
        /**
         * Parsed from the same string as DEFAULT_COLOR, so an unset Builder color matches the
         * activity's fallback.
         */
        private var mStatusColor = Color.parseColor("#1b3b3d")
        private var mBarColor = Color.parseColor("#1b3b3d")
        private var mRequestCodeForActivityResult = ImagePickerUtils.MEDIA_REQUEST_CODE
        private var mMaxItemCanSelect = 10
        private var mContext: Any? = context
        private var mRequestMethod = IMAGE
        private var mItemWasSelectedCount = 0
        private var mSelected: ArrayList<MediaEntity>? = null

        fun setTitle(title: String): Builder {
            mTitle = title
            return this
        }

        fun setStatusBarColor(@ColorInt color: Int): Builder {
            mStatusColor = color
            return this
        }

        fun setActionBarColor(@ColorInt color: Int): Builder {
            mBarColor = color
            return this
        }

        fun setRequestCode(requestCode: Int): Builder {
            mRequestCodeForActivityResult = requestCode
            return this
        }

        fun setMaxItem(maxItem: Int): Builder {
            mMaxItemCanSelect = maxItem
            return this
        }

        fun setItemSelected(list: ArrayList<MediaEntity>?): Builder {
            mSelected = list
            return this
        }

        fun pickPDF(): Builder {
            mRequestMethod = PDF
            return this
        }

        fun pickImage(): Builder {
            mRequestMethod = IMAGE
            return this
        }

        fun setItemWasSelectedCount(itemWasSelectedCount: Int): Builder {
            mItemWasSelectedCount = itemWasSelectedCount
            return this
        }

        /**
         * Launches for a result with the configured request code; a Fragment supplies its own
         * context to build the intent.
         */
        fun start() {
            when (mContext) {
                is Activity -> {
                    (mContext as Activity).startActivityForResult(
                            getIntent(mContext as Activity),
                            mRequestCodeForActivityResult
                    )
                }
                is Fragment -> {
                    (mContext as Fragment).startActivityForResult(
                            getIntent((mContext as Fragment).context),
                            mRequestCodeForActivityResult
                    )
                }
            }
        }

        /**
         * Writes each setting under the companion keys that getBundle reads back. The selected
         * list is written only when non-null, so the activity then reads null.
         */
        private fun getIntent(context: Context?): Intent {
            val intent = Intent(context, ImagePickerActivity::class.java)
            intent.putExtra(TITLE, mTitle)
            intent.putExtra(STATUS_BAR_COLOR, mStatusColor)
            intent.putExtra(ACTION_BAR_COLOR, mBarColor)
            intent.putExtra(REQUEST_CODE_FOR_ACTIVITY_RESULT, mRequestCodeForActivityResult)
            intent.putExtra(MAX_ITEM_CAN_SELECT, mMaxItemCanSelect)
            intent.putExtra(REQUEST_METHOD, mRequestMethod)
            intent.putExtra(ITEM_WAS_SELECTED_COUNT, mItemWasSelectedCount)
            mSelected?.let {
                intent.putParcelableArrayListExtra(ITEM_SELECTED, it)
            }
            return intent
        }
    }

    companion object {

        /**
         * Fallback for the status and action bar colors when the intent has no extra.
         */
        private val DEFAULT_COLOR = Color.parseColor("#1b3b3d")

        private const val TITLE = "image_picker_title"

        private const val STATUS_BAR_COLOR = "image_picker_status_bar_color"

        private const val ACTION_BAR_COLOR = "image_picker_action_bar_color"

        private const val REQUEST_CODE_FOR_ACTIVITY_RESULT = "image_picker_request_code_for_activity_result"

        private const val MAX_ITEM_CAN_SELECT = "image_picker_max_item_can_select"

        private const val ITEM_SELECTED = "image_picker_item_selected"

        private const val REQUEST_METHOD = "image_picker_request_method"

        private const val ITEM_WAS_SELECTED_COUNT = "image_picker_item_was_selected_count"

        // Request method
        const val PDF = 18

        const val IMAGE = 291

        /**
         * Matched in onRequestPermissionsResult; other request codes go to the superclass.
         */
        private const val REQUEST_PERMISSION = 4900

        /**
         * Entry points that wrap the caller in a Builder; a null caller makes start do nothing.
         */
        fun create(activity: Activity?): Builder {
            return Builder(activity)
        }

        fun create(fragment: Fragment?): Builder {
            return Builder(fragment)
        }
    }
}
