/*
 * Binds groups of up to six gallery items to RecyclerView rows, one group per row. Because
 * getItemViewType returns the row index, onCreateViewHolder receives that index and picks layout
 * one for even rows and layout two for odd rows, so rows alternate between two arrangements.
 * Binding fills the six image slots in order from the group, loading each non-empty picture and
 * wiring a click that sends the item's full-list index back to the gallery activity.
 */
package com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.talvevan.R
import com.talvevan.utilitiy.GlideProcessLoadDataToView.setImagesWithPlaceholderAndErrorImageDefaultDiskCacheStrategyALL
import com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.VendorPageGalleryActivity
import com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.model.VendorGalleryGroupModel

/**
 * The context must be a VendorPageGalleryActivity, since every click listener casts it to that
 * type to call handleItemClick.
 */
class GalleryVendorPageAdapter(var context: Context, private var mList: List<VendorGalleryGroupModel>) : RecyclerView.Adapter<GalleryVendorPageAdapter.ViewHolder>() {

    var mContext: Context = context

    /**
     * The second parameter is the view type, which getItemViewType sets to the row index; row 0
     * uses layout one, row 1 layout two, row 2 layout one again.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder {
        val view: View = if (position % 2 == 0) {
            LayoutInflater.from(parent.context).inflate(R.layout.layout_item_vendor_page_gallery_one, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.layout_item_vendor_page_gallery_two, parent, false)
        }

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: GalleryVendorPageAdapter.ViewHolder, position: Int) {
        initDataAndListenerForImageViews(position, holder)
    }

    /**
     * Slot n is filled only when the group holds at least n items and that picture string is
     * non-empty; other slots keep whatever the view already shows and get no listener here. For a
     * last group of two items, only img1 and img2 are loaded.
     */
    private fun initDataAndListenerForImageViews(position: Int, holder: GalleryVendorPageAdapter.ViewHolder) {
        if (mList[position].listOriginalModel.size >= 1) {
            if (!TextUtils.isEmpty(mList[position].listOriginalModel[0].picture)) {
                val picture = mList[position].listOriginalModel[0].picture
                setImagesWithPlaceholderAndErrorImageDefaultDiskCacheStrategyALL(mContext, picture, holder.img1)
                // The index is read at bind time and captured by the listener, so a click reports
                // the item's place in the whole gallery rather than its slot in the row.
                val positionInParentList = mList[position].listOriginalModel[0].positionInParentList
                holder.img1.setOnClickListener { (mContext as VendorPageGalleryActivity).handleItemClick(positionInParentList) }
            }
        }

        if (mList[position].listOriginalModel.size >= 2) {
            if (!TextUtils.isEmpty(mList[position].listOriginalModel[1].picture)) {
                val picture = mList[position].listOriginalModel[1].picture
                setImagesWithPlaceholderAndErrorImageDefaultDiskCacheStrategyALL(mContext, picture, holder.img2)
                val positionInParentList = mList[position].listOriginalModel[1].positionInParentList
                holder.img2.setOnClickListener { (mContext as VendorPageGalleryActivity).handleItemClick(positionInParentList) }
            }
        }

        if (mList[position].listOriginalModel.size >= 3) {
            if (!TextUtils.isEmpty(mList[position].listOriginalModel[2].picture)) {
                val picture = mList[position].listOriginalModel[2].picture
                setImagesWithPlaceholderAndErrorImageDefaultDiskCacheStrategyALL(mContext, picture, holder.img3)
                val positionInParentList = mList[position].listOriginalModel[2].positionInParentList
                holder.img3.setOnClickListener { (mContext as VendorPageGalleryActivity).handleItemClick(positionInParentList) }
            }
        }


        if (mList[position].listOriginalModel.size >= 4) {
            if (!TextUtils.isEmpty(mList[position].listOriginalModel[3].picture)) {
                val picture = mList[position].listOriginalModel[3].picture
                setImagesWithPlaceholderAndErrorImageDefaultDiskCacheStrategyALL(mContext, picture, holder.img4)
                val positionInParentList = mList[position].listOriginalModel[3].positionInParentList
                holder.img4.setOnClickListener { (mContext as VendorPageGalleryActivity).handleItemClick(positionInParentList) }
            }
        }


        if (mList[position].listOriginalModel.size >= 5) {
            if (!TextUtils.isEmpty(mList[position].listOriginalModel[4].picture)) {
                val picture = mList[position].listOriginalModel[4].picture
                setImagesWithPlaceholderAndErrorImageDefaultDiskCacheStrategyALL(mContext, picture, holder.img5)
                val positionInParentList = mList[position].listOriginalModel[4].positionInParentList
                holder.img5.setOnClickListener { (mContext as VendorPageGalleryActivity).handleItemClick(positionInParentList) }
            }
        }



        // These six checks match NUMBER_OF_ITEM_IN_GROUP in the activity; a larger group would
        // leave items after the sixth undrawn.
        if (mList[position].listOriginalModel.size >= 6) {
            if (!TextUtils.isEmpty(mList[position].listOriginalModel[5].picture)) {
                val picture = mList[position].listOriginalModel[5].picture
                setImagesWithPlaceholderAndErrorImageDefaultDiskCacheStrategyALL(mContext, picture, holder.img6)
                val positionInParentList = mList[position].listOriginalModel[5].positionInParentList
                holder.img6.setOnClickListener { (mContext as VendorPageGalleryActivity).handleItemClick(positionInParentList) }
            }
        }

    }

    /**
     * Each row gets its own view type, which lets onCreateViewHolder see the row index and choose
     * between the two layouts by parity.
     */
    override fun getItemViewType(position: Int): Int {
        //Convert effect by position layout each item
        return position
    }


    /**
     * Both row layouts must contain views with ids img1 to img6, since each lookup here is
     * assigned to a non-null ImageView.
     */
    inner class ViewHolder (itemView: View): RecyclerView.ViewHolder(itemView) {
        val img1: ImageView = itemView.findViewById(R.id.img1)
        val img2: ImageView = itemView.findViewById(R.id.img2)
        val img3: ImageView = itemView.findViewById(R.id.img3)
        val img4: ImageView = itemView.findViewById(R.id.img4)
        val img5: ImageView = itemView.findViewById(R.id.img5)
        val img6: ImageView = itemView.findViewById(R.id.img6)
    }
}
