/*
 * A list adapter that shows attachment thumbnails, each with an optional delete button and, for
 * PDFs, a number label. bindData chooses delete visibility, then the image source (a drawable
 * resource, or the item's uri loaded through Glide), then the PDF label. A delete click removes
 * the item, reports it to the listener, and either signals onEmpty or rebinds the neighbouring row
 * so its PDF number is recalculated.
 */
package com.talvevan.view.onlineform.common

import android.support.v7.widget.CardView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.talvevan.R
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter
import com.talvevan.view.customview.smarttextview.textview.SmartTextView

class AttachmentAdapter : BaseAdapter<AttachmentModel>() {

    private var mOnEmptyListener: OnItemEmptyListener? = null
    /**
     * Read during bindData, so a change only shows on rows bound after it.
     */
    private var canEdit: Boolean = true

    fun setOnItemEmptyListener(listener:OnItemEmptyListener?){
        mOnEmptyListener = listener
    }

    fun setCanEdit(canEdit: Boolean) {
        this.canEdit = canEdit
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AttachmentModel> {
        val rootView = createView(R.layout.adapter_attactment_item, parent, false)
        return ViewHolder(rootView)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder<AttachmentModel>(itemView), View.OnClickListener {

        override fun bindData(data: AttachmentModel) {
            // The click listener is cleared as well as hidden so a recycled holder does not keep a
            // delete handler.
            if(data.type == ChoiceAttachmentsFragment.ATTACHMENT_NONE || !canEdit){
                itemView.findViewById<ImageView>(R.id.attachmentItem_delete).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.attachmentItem_delete).setOnClickListener(null)
            }else{
                itemView.findViewById<ImageView>(R.id.attachmentItem_delete).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.attachmentItem_delete).setOnClickListener(this)
            }

            if (data.drawableRes != null) {
                // Cancels any Glide load still pending on this recycled ImageView so it cannot
                // replace the resource image later.
                Glide.clear(itemView.findViewById<ImageView>(R.id.attachmentItem_image))
                itemView.findViewById<CardView>(R.id.attachmentItem_cardView).radius = 0f
                itemView.findViewById<ImageView>(R.id.attachmentItem_image).setImageResource(data.drawableRes!!)
                itemView.findViewById<ImageView>(R.id.attachmentItem_image).scaleType = ImageView.ScaleType.FIT_START
            } else {
                itemView.findViewById<ImageView>(R.id.attachmentItem_image).scaleType = ImageView.ScaleType.CENTER_CROP
                itemView.findViewById<CardView>(R.id.attachmentItem_cardView).radius = itemView.context.resources.getDimension(R.dimen.margin_default_small)
                val glide = Glide.with(itemView.context)
                        .load(data.uri)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                glide.into(itemView.findViewById<ImageView>(R.id.attachmentItem_image))
            }

            if (data.type == ChoiceAttachmentsFragment.ATTACHMENT_PDF) {
                // Overrides the scale type chosen above for PDF items.
                itemView.findViewById<ImageView>(R.id.attachmentItem_image).scaleType = ImageView.ScaleType.FIT_CENTER
                itemView.findViewById<SmartTextView>(R.id.attachmentItem_number).visibility = View.VISIBLE
                itemView.findViewById<SmartTextView>(R.id.attachmentItem_number).text = getPDFNumber(adapterPosition).toString()
            } else {
                itemView.findViewById<SmartTextView>(R.id.attachmentItem_number).visibility = View.GONE
            }
        }

        // The last item is numbered 2 when the item before it is also of type 257.
        private fun getPDFNumber(position: Int):Int{
            // Only the last row can get 2, e.g. with 3 items, position 2 gets 2 when item 1 is a
            // PDF; every other position gets 1.
            if(position == itemCount -1){
                val temp = getItemAt(position-1)
                temp?.let {
                    if(it.type == ChoiceAttachmentsFragment.ATTACHMENT_PDF){
                        return 2
                    }
                    return 1
                }?: kotlin.run {
                    return 1
                }
            }
            return 1
        }

        override fun onClick(v: View?) {
            if(v == itemView.findViewById<ImageView>(R.id.attachmentItem_delete)){
                // Saved before removal because itemCount shrinks once removeAt runs.
                val position = adapterPosition
                val removedItem = removeAt(adapterPosition)
                mOnEmptyListener?.onRemoveItem(removedItem)
                // One or zero items left counts as empty.
                if(itemCount <= 1){
                    mOnEmptyListener?.onEmpty()
                }else if(position == itemCount -1){
                    notifyItemChanged(position)
                }else if(position == itemCount){
                    notifyItemChanged(position - 1)
                }
            }
        }
    }
}
