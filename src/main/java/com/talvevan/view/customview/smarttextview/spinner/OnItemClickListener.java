package com.talvevan.view.customview.smarttextview.spinner;

import android.view.View;

/**
 * Click on a list item.
 *
 * @param <T> the item type
 */
public interface OnItemClickListener<T> {

    /**
     * @param item the clicked item, null when its position no longer holds one
     * @param pos  the item's adapter position
     * @param view the clicked view
     */
    void onItemClick(T item, int pos, View view);
}
