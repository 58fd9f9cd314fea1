/*
 * An auto-complete view whose drop-down can be held open: while canDimissDropDown is false,
 * requests to dismiss are dropped.
 */
package com.talvevan.view.user.wheredoyoulive

import android.content.Context
import android.util.AttributeSet
import android.widget.AutoCompleteTextView

class AlwaysAutoComplete : AutoCompleteTextView {
    /**
     * The activity sets this to false in beforeTextChanged and back to true in afterTextChanged.
     */
    var canDimissDropDown = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    override fun dismissDropDown() {
        if (canDimissDropDown) {
            super.dismissDropDown()
        }
    }

}
