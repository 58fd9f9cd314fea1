/*
 * An array adapter whose filter never narrows the list, so every string added through the adapter
 * stays offered as a suggestion whatever text is typed.
 */
package com.talvevan.view.user.wheredoyoulive

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter

class AdapterNoFilter(c: Context, layout: Int) : ArrayAdapter<String>(c, layout) {
    private var items: ArrayList<String> = arrayListOf()
    private val filter: Filter = KNoFilter()

    override fun getFilter(): Filter {
        return filter
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    private inner class KNoFilter : Filter() {

        /**
         * The returned values and count come from the private items list; publishResults does not
         * read them.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val results = FilterResults()
            results.values = items
            results.count = items.size
            return results
        }

        /**
         * Ignores the results and only notifies observers, so the adapter keeps the contents last
         * given to it by addAll.
         */
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            notifyDataSetChanged()
        }
    }
}
