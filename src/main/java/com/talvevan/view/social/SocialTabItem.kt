/*
 * Shows one icon-and-title tab for the social screen by inflating its own layout and filling it
 * from iconId and text.
 */
package com.talvevan.view.social

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talvevan.R
import com.talvevan.view.customview.tablayout.SemiTabItem

class SocialTabItem : SemiTabItem {

    var iconId: Int = -1

    var text: String = ""

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onCreateView(): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_social_tab_item, null)
    }

    /**
     * iconId and text are applied only here, so they must be set before the view is created; later
     * changes are not shown.
     */
    override fun onViewCreated(v: View?) {
        super.onViewCreated(v)

        findViewById<ImageView>(R.id.socialTabItem_icon)?.setImageResource(iconId)
        findViewById<TextView>(R.id.socialTabItem_title)?.text = text
    }
}
