/*
 * Binds CategoryModel items to rows built from adapter_home_page_new_category. It shows each
 * item's title as text and loads its image with Glide into the row's icon. The base adapter
 * inflates each row through createView.
 */
package com.talvevan.view.homepage.v3

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.talvevan.R
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter
import com.talvevan.view.homepage.models.CategoryModel

class NewCategoryAdapter : BaseAdapter<CategoryModel>() {

    private inner class ViewHolder(itemView: View) : BaseViewHolder<CategoryModel>(itemView) {

        override fun bindData(data: CategoryModel) {
            // Views are looked up on every bind rather than kept in fields.
            itemView.findViewById<TextView>(R.id.adapterCategory_title).setText(data.title)
            // Glide ties the load to the item view's context.
            Glide.with(itemView.context)
                .load(data.image)
                .into(itemView.findViewById<ImageView>(R.id.adapterCategory_icon))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CategoryModel> {
        return ViewHolder(createView(R.layout.adapter_home_page_new_category, parent))
    }
}
