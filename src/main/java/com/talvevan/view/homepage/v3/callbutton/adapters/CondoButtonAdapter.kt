/*
 * Binds each CondoButtonModel to one card built from layout_item_condo_button. onCreateViewHolder
 * inflates the card through createView, and bindData then fills it. Colours from the model are
 * applied only when CommonUtils.isValidColor accepts them; otherwise the card keeps the layout's
 * colours. Whether icon has text decides which of two layouts is visible: the title alone, or the
 * icon with the title.
 */
package com.talvevan.view.homepage.v3.callbutton.adapters

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import com.talvevan.R
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.GlideProcessLoadDataToView
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter
import com.talvevan.view.homepage.v3.callbutton.models.CondoButtonModel

import kotlinx.android.synthetic.main.layout_item_condo_button.view.*

class CondoButtonAdapter : BaseAdapter<CondoButtonModel>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CondoButtonModel> =
        StandardViewHolder(createView(R.layout.layout_item_condo_button, parent))

    inner class StandardViewHolder(v: View): BaseViewHolder<CondoButtonModel>(v) {
        override fun bindData(data: CondoButtonModel) {
            with(itemView) {
                // Lowercases the value before the check, and a null colour becomes an empty
                // string, so a missing value and a bad value both skip the background change.
                val background = data.backgroundColor?.toLowerCase().orEmpty()
                if (CommonUtils.isValidColor(background)) {
                    this.cvActionButton.setCardBackgroundColor(Color.parseColor(background))
                }

                val textColor = data.textColor?.toLowerCase().orEmpty()
                if (CommonUtils.isValidColor(textColor)) {
                    this.stvTitle.setTextColor(Color.parseColor(data.textColor))
                }

                // Without an icon only the plain title is shown
                if (data.icon.isNullOrBlank()) {
                    stvOnlyTitle.text = data.name
                    // A missing textSize keeps the layout's text size.
                    data.textSize?.let { stvOnlyTitle.setTextSize(it.toFloat()) }
                    // Both visibilities are set in each branch because view holders are reused,
                    // and a row that once showed the icon layout must hide it again.
                    stvOnlyTitle.visibility = View.VISIBLE
                    clButtonIconAndText.visibility = View.GONE
                } else {
                    // The image is loaded from the icon string into the icon view. The title and
                    // size go on stvTitle rather than stvOnlyTitle.
                    GlideProcessLoadDataToView.setImagesImageViewByStringURL(context, data.icon, this.icon)
                    stvTitle.text = data.name
                    // setTextSize(Float) reads the number as sp, so a textSize of 14 gives 14sp
                    // text.
                    data.textSize?.let { stvTitle.setTextSize(it.toFloat()) }
                    stvOnlyTitle.visibility = View.GONE
                    clButtonIconAndText.visibility = View.VISIBLE
                }
            }
        }
    }
}
