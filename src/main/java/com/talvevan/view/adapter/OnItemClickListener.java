package com.talvevan.view.adapter;

/**
 * Click callback for list rows; receives the adapter position of the clicked row.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
