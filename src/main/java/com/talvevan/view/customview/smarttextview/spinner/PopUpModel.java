package com.talvevan.view.customview.smarttextview.spinner;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * An item that can be listed in a {@link SemiSpinner} popup.
 */
public interface PopUpModel {

    /**
     * Text shown for the item in the popup and, once picked, in the spinner.
     */
    @NonNull
    String getDisplay();

    /**
     * Deleted flag of the item. Items that carry no such flag keep the default, which reports
     * null (unknown) and ignores the setter.
     */
    @Nullable
    default Boolean getDeleted() {
        return null;
    }

    default void setDeleted(Boolean deleted) {
    }

    /**
     * Enabled flag of the item. Items that carry no such flag keep the default, which reports
     * null (unknown) and ignores the setter.
     */
    @Nullable
    default Boolean getEnable() {
        return null;
    }

    default void setEnable(Boolean enable) {
    }
}
