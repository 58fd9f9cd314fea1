/*
 * Lists images, or documents by file name, and lets the user toggle a check on each one. Selection
 * is tracked in mItemHasSelected, keyed by adapter position. Each toggle must pass a 10 MB size
 * limit and a cap on how many items can be chosen, counting those picked earlier elsewhere. After
 * a toggle the listener gets the current selection and the row is redrawn. The request method,
 * limits and preselected items should be set before views are created and bound, because the
 * layout and the bound state are chosen then.
 */
package com.talvevan.imagepicker

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.talvevan.R
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter

@SuppressLint("UseSparseArrays")
internal class FileViewerAdapter(itemSize: Int) : BaseAdapter<MediaEntity>() {

    private var mItemSize = itemSize
    /**
     * Holds the selected entities by adapter position, and its size counts toward the selection
     * cap.
     */
    internal val mItemHasSelected: HashMap<Int, MediaEntity> by lazy { HashMap<Int, MediaEntity>() }
    internal var mRequestMethod = ImagePickerActivity.IMAGE
    internal var mListener: OnItemSelectedListener? = null
    internal var mMaxItemCanSelect = 7
    /**
     * Holds items chosen outside this adapter, which are added to the map size when checking the
     * cap.
     */
    internal var mItemWasSelectedCount = 0
    internal var mItemsSelected: ArrayList<MediaEntity>? = null
    /**
     * This is 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    private val mMaxSizeFile = 1024 * 1024 * 10L

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.mListener = listener
    }

    fun setRequestMethod(method: Int) {
        mRequestMethod = method
    }

    fun setMaxItemCanSelect(max: Int) {
        this.mMaxItemCanSelect = max
    }

    fun setItemWasSelected(itemWasSelected: Int) {
        this.mItemWasSelectedCount = itemWasSelected
    }

    /**
     * Null or empty input leaves any earlier list in place, and otherwise a copy is stored.
     */
    fun setItemsSelected(items: List<MediaEntity>?) {
        if (items.isNullOrEmpty()) return
        mItemsSelected = ArrayList(items)
    }

    override fun addAll(items: Collection<out MediaEntity>) {
        super.addAll(items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MediaEntity> {
        return ViewHolder(createView(if (mRequestMethod == ImagePickerActivity.IMAGE) R.layout.adapter_file_viewer_item else R.layout.adapter_file_viewer_item1, parent))
    }

    internal inner class ViewHolder(itemView: View) : BaseViewHolder<MediaEntity>(itemView) {
        override fun bindData(data: MediaEntity) {
            // Preselected items are marked and recorded each time they bind, so they count toward
            // the cap, and rebinding the same position just overwrites its entry.
            if (mItemsSelected != null && mItemsSelected!!.isNotEmpty() && mItemsSelected!!.contains(data)) {
                data.selected = true
                mItemHasSelected.put(adapterPosition, data)
            }
            itemView.layoutParams.height = mItemSize
            if (mRequestMethod == ImagePickerActivity.IMAGE) {
                Glide.with(itemView.context)
                        .load(data.path)
                        .override(mItemSize, mItemSize)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(itemView.findViewById<ImageView>(R.id.adapterFileViewer_image))

            } else {
                // Without a display name, the part of the path after the last "/" is used, for
                // example "/sdcard/doc/a.pdf" becomes "a.pdf".
                val fileName = data.displayName ?: data.path.substring(data.path.lastIndexOf("/") + 1)
                itemView.findViewById<TextView>(R.id.adapterFileViewer_fileName).text = fileName
            }

            itemView.findViewById<ImageView>(R.id.adapterFileViewer_checked).setOnClickListener {
                getItemAt(adapterPosition)?.let {
                    // Files of 10 MB or more are refused before any state changes.
                    if (isLessThenMax(it.size)) {
                        it.selected = !it.selected
                        if (mItemHasSelected[adapterPosition] == null) {
                            // The toggle is undone when the cap is reached: with a max of 7, 2
                            // picked earlier and 5 here, 2 + 5 >= 7 refuses another pick.
                            if (mItemWasSelectedCount + mItemHasSelected.size >= mMaxItemCanSelect) {
                                it.selected = !it.selected
                                Toast.makeText(itemView.context, "You can only select up to $mMaxItemCanSelect ${if (mRequestMethod == ImagePickerActivity.IMAGE) "photos" else "pdf document"}", Toast.LENGTH_SHORT).show()
                                return@setOnClickListener
                            }
                            mItemHasSelected[adapterPosition] = it
                        } else {
                            // The item is also dropped from the preselected list so that rebinding
                            // does not mark it again.
                            mItemHasSelected.remove(adapterPosition)
                            mItemsSelected?.remove(it)
                        }
                        if (mListener != null)
                            mListener?.onItemSelected(mItemHasSelected.values.toList())
                        // This rebinds the row so that the check icon below reflects the new flag.
                        notifyItemChanged(adapterPosition)
                    } else {
                        Toast.makeText(itemView.context, "Max file size you can choice is 10MB.", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // The check icon's selected state mirrors the entity's flag.
            itemView.findViewById<ImageView>(R.id.adapterFileViewer_checked).isSelected = getItemAt(adapterPosition)?.selected ?: false
        }
    }

    /**
     * The comparison is strict, so a file of exactly 10,485,760 bytes is refused.
     */
    internal fun isLessThenMax(size: Long): Boolean {
        return size < mMaxSizeFile
    }
}
