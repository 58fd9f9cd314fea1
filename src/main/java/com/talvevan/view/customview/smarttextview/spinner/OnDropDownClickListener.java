package com.talvevan.view.customview.smarttextview.spinner;

/**
 * Events of a {@link SemiSpinner} popup. Only onItemClick must be implemented.
 */
public interface OnDropDownClickListener {

    /**
     * An item was picked; position indexes the list given to SemiSpinner.setItems.
     */
    void onItemClick(int position);

    /**
     * The popup is about to show.
     */
    default void onDropdownOpen() {
    }

    /**
     * The popup was closed, by a pick or otherwise.
     */
    default void onDropdownDismiss() {
    }
}
