/*
 * Renders CountryModel rows for the spinner BaseAdapter. Each row inflates adapter_country_item,
 * and its holder shows the country's flag.
 */
package com.talvevan.dialogs

import android.view.View
import android.view.ViewGroup
import com.talvevan.R
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter
import kotlinx.android.synthetic.main.adapter_country_item.view.*

class CountryAdapter : BaseAdapter<CountryModel>() {

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseAdapter.BaseViewHolder<CountryModel> {
        val view = createView(R.layout.adapter_country_item, p0)
        return ViewHolder(view)
    }

    inner class ViewHolder(view: View) : BaseAdapter.BaseViewHolder<CountryModel>(view) {

        override fun bindData(data: CountryModel) {
            // Only the flag drawable is bound here; the row shows neither the name nor the dial
            // code.
            itemView.countryItem_flag.setImageResource(data.flag)
        }
    }
}
