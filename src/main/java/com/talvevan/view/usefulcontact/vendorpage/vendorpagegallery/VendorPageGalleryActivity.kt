/*
 * Shows a vendor's photo gallery. The screen title and a parcelable list of gallery items come
 * from the launching intent's extras, and the list is cut into groups of six, each drawn by the
 * adapter as one row. Before grouping, each item is stamped with its index in the full list as a
 * string. When a photo is tapped, the adapter hands that string back to handleItemClick, which
 * opens a full-screen viewer over all pictures starting at that index. onCreate must fill
 * mGalleries before initViews runs, because grouping and later clicks both read it.
 */
package com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.RelativeLayout

import com.google.common.collect.Lists
import com.talvevan.R
import com.talvevan.utilitiy.ShowImageUtils
import com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.adapter.GalleryVendorPageAdapter
import com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.model.VendorGalleryGroupModel
import com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.model.VendorGalleryModel
import com.fenrotor.activities.BaseFragmentActivity

class VendorPageGalleryActivity : BaseFragmentActivity(), Handler.Callback {

    /**
     * Stays null when the intent has no extras or no list under GALLERY_PAGE_GALLERIES, and
     * handleItemClick and getArrayImagesUrl both dereference it with !!.
     */
    private var mGalleries: ArrayList<VendorGalleryModel>? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vendor_page_gallery)
        if (intent != null && intent.extras != null) {
            val bundle = intent.extras
            findViewById<AppCompatTextView>(R.id.tvScreenTitle).text = bundle.getString(GALLERY_PAGE_TITLE,"")
            mGalleries = bundle.getParcelableArrayList(GALLERY_PAGE_GALLERIES)
        }
        initViews()
        initListener()
    }

    private fun initViews() {
        // With no items the list gets no layout manager or adapter, so the screen shows only its
        // title and back button.
        if (mGalleries == null|| mGalleries!!.isEmpty()) return
        findViewById<RecyclerView>(R.id.rvListPhotoGalleryVendorPage).layoutManager = LinearLayoutManager(this)

        val list = getListVendorGalleryGroup()

            findViewById<RecyclerView>(R.id.rvListPhotoGalleryVendorPage).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvListPhotoGalleryVendorPage).adapter = GalleryVendorPageAdapter(this,list)

    }

    /**
     * Guava's partition cuts the list into consecutive sublists of NUMBER_OF_ITEM_IN_GROUP items,
     * and only the last may be shorter: 14 items give groups of 6, 6 and 2, numbered 0, 1 and 2.
     */
    private fun getListVendorGalleryGroup(): MutableList<VendorGalleryGroupModel> {

        // The index written here must equal the picture's index in getArrayImagesUrl, or a tap
        // opens the viewer on a different photo.
        for ((positionInList,item) in mGalleries!!.withIndex()) {
            item.positionInParentList = positionInList.toString()
        }

        val list: MutableList<VendorGalleryGroupModel> = ArrayList()
        val otherSpiltList = Lists.partition<VendorGalleryModel>(mGalleries, NUMBER_OF_ITEM_IN_GROUP)
        for ((position,subList) in otherSpiltList.withIndex()) {
            list.add(VendorGalleryGroupModel(position, subList))
        }
        return list
    }



    private fun initListener() {
        findViewById<RelativeLayout>(R.id.imgBack).setOnClickListener { onBackPressed() }
    }

    /**
     * Show image dialog .
     *
     */
    fun handleItemClick(position: String) {
        // position is the string stamped in getListVendorGalleryGroup, so toInt gives the viewer's
        // start page; tapping the eighth item passes "7".
        val arrayImagesUrl = getArrayImagesUrl()
        ShowImageUtils.showImagesNotStrokeCirclePageIndicator(this, arrayImagesUrl,position.toInt())
    }

    /**
     * Pictures are copied in list order, nulls included, so index i of the array belongs to the
     * item stamped with i.
     */
    private  fun getArrayImagesUrl(): Array<String?> {
        val toTypedArray = ArrayList<String?>(mGalleries!!.size).also {
            val iterator = mGalleries!!.iterator()
            while (iterator.hasNext()) {
                it.add(iterator.next().picture)
            }
        }.toTypedArray()
        return toTypedArray
    }

    /**
     * Returning false reports that no message was handled.
     */
    override fun handleMessage(msg: Message?): Boolean {
        return false
    }



    companion object {
        const val GALLERY_PAGE_TITLE = "gallery_page_title"
        const val GALLERY_PAGE_GALLERIES = "gallery_page_galleries"
        const val NUMBER_OF_ITEM_IN_GROUP = 6
    }
}
