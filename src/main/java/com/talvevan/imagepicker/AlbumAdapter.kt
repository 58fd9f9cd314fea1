/*
 * Shows each album as a row with its name, its media count and a preview image loaded through
 * Glide. The background and text colours are applied when a row view is created. The request
 * method is read when a row is bound, so the setters must run before rows are created or bound to
 * take effect.
 */
package com.talvevan.imagepicker

import android.support.annotation.ColorInt
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.talvevan.R
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter

class AlbumAdapter : BaseAdapter<AlbumEntity>() {

    internal inner class ViewHolder(itemView: View) : BaseViewHolder<AlbumEntity>(itemView) {

        override fun bindData(data: AlbumEntity) {
            itemView.findViewById<TextView>(R.id.imagePickerAlbum_albumName).text = data.getAlbumName()
            itemView.findViewById<TextView>(R.id.imagePickerAlbum_albumSize).text = data.medias.size.toString()
            // Only albums with at least one media get an image, which keeps the medias[0] lookup
            // in range.
            if (data.medias.isNotEmpty()) {
                // Request method 18 shows a PDF icon instead of the first media's thumbnail
                when (mRequestMethod) {
                    ImagePickerActivity.PDF -> Glide.with(itemView.context)
                            .load(R.drawable.ic_pdf_file)
                            .into(itemView.findViewById<ImageView>(R.id.imagePickerAlbum_image))
                    else -> Glide.with(itemView.context).load(data.medias[0].path).into(itemView.findViewById<ImageView>(R.id.imagePickerAlbum_image))
                }
            }
        }
    }

    /**
     * As ARGB colour ints, -1 is opaque white and -16777216 is opaque black.
     */
    private var mBackgroundColor: Int = -1
    private var mTextColor: Int = -16777216

    fun setBackgroundColor(@ColorInt bgc: Int) {
        this.mBackgroundColor = bgc
    }

    fun setTextColor(@ColorInt textColor: Int) {
        this.mTextColor = textColor
    }

    /**
     * Read only in bindData, so a change shows up only in rows bound after it.
     */
    private var mRequestMethod = -1

    fun setRequestMethod(requestMethod: Int) {
        this.mRequestMethod = requestMethod
    }

    /**
     * Colours are applied once, at inflation, so later colour changes reach only newly created
     * rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AlbumEntity> {
        return ViewHolder(createView(R.layout.image_picker_adapter_album_item, parent).apply {
            setBackgroundColor(mBackgroundColor)
            findViewById<TextView>(R.id.imagePickerAlbum_albumName).setTextColor(mTextColor)
            findViewById<TextView>(R.id.imagePickerAlbum_albumSize).setTextColor(mTextColor)
        })
    }
}
