/*
 * Scrollable placeholder whose title, message and tip layout is filled with hard-coded text saying
 * one of four visitor or invite lists is empty. Construction reads the tab from an XML attribute,
 * inflates the layout and binds the text once. setEmptyMessageType later switches the tab and
 * binds the same TextViews again. The history tabs hide the tip views and the two current tabs
 * make them visible again, so switching between tabs in any order leaves the tip visibility
 * correct.
 */
package com.talvevan.view.vmsvisitor

import android.content.Context
import android.content.res.Resources
import android.support.annotation.IntDef
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.talvevan.R

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class VMSEmptyMessageView : NestedScrollView {

    /**
     * Holds one of the four tab codes and defaults to VISITOR_TAB when no attribute sets it.
     */
    @VMSEmptyType
    private var mCurrentTab: Int = VISITOR_TAB

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {

        attrs?.let {
            val typed = context.obtainStyledAttributes(it, R.styleable.VMSEmptyMessageView, 0, 0)
            // Reads index 0 of the styleable array, the first attribute declared for
            // VMSEmptyMessageView, and keeps VISITOR_TAB when that attribute is absent; recycle
            // must come after the read.
            mCurrentTab = typed.getInt(0, VISITOR_TAB)
            typed.recycle()
        }

        // Inflation must come before bindMessage, because bindMessage finds its TextViews by id
        // among this view's children.
        inflate(context, R.layout.view_vms_empty_message, this)
        bindMessage(context.resources)
    }

    /**
     * The resources parameter is never read, because every text is a literal string. A value
     * outside the four constants matches no branch and leaves the previous text and visibility in
     * place.
     */
    private fun bindMessage(resources: Resources) {
        when (mCurrentTab) {
            VISITOR_TAB -> {
                findViewById<TextView>(R.id.vmsEmptyMessage_topTitle).text = "Get notified when your visitors arrive!"
                findViewById<TextView>(R.id.vmsEmptyMessage_topMessage).text = "Each time your visitor registers with the security you will be notified via the talveVan app\n\nCurrently, you do not have any active visitors"
                findViewById<TextView>(R.id.vmsEmptyMessage_promoTitle).text = "Pro-Tip"
                findViewById<TextView>(R.id.vmsEmptyMessage_promoMessage).text = "Stay logged on to the talveVan app so you can be notified when your visitors arrive\n\nYou may customise notifications by going to the settings menu"
                // Visible is set explicitly because an earlier history tab may have hidden these
                // two views.
                findViewById<TextView>(R.id.vmsEmptyMessage_promoTitle).visibility = View.VISIBLE
                findViewById<TextView>(R.id.vmsEmptyMessage_promoMessage).visibility = View.VISIBLE
            }
            INVITED_TAB -> {
                findViewById<TextView>(R.id.vmsEmptyMessage_topTitle).text = "Pre-register\nyour guests!"
                findViewById<TextView>(R.id.vmsEmptyMessage_topMessage).text = "Let the Management and security know when to expect your guests\n\nPre-register your guests to ease registration and expedite traffic flow\n\nEach invited guest will receive an SMS detailing your invite and address\n\nCurrently, you do not have any active invites"
                findViewById<TextView>(R.id.vmsEmptyMessage_promoTitle).text = "Pro-Tip"
                findViewById<TextView>(R.id.vmsEmptyMessage_promoMessage).text = "Tap on the \u201cSend Invite\u201d icon on the top right hand corner of this page"
                findViewById<TextView>(R.id.vmsEmptyMessage_promoTitle).visibility = View.VISIBLE
                findViewById<TextView>(R.id.vmsEmptyMessage_promoMessage).visibility = View.VISIBLE
            }
            VISITOR_HISTORY_TAB -> {
                findViewById<TextView>(R.id.vmsEmptyMessage_topTitle).text = "Visitor history"
                findViewById<TextView>(R.id.vmsEmptyMessage_topMessage).text = "You will find a list of past visitors here\n\nCurrently, you do not have any past visitors"
                // The tip is hidden rather than cleared, so the old tip text stays in the views
                // but is not shown.
                findViewById<TextView>(R.id.vmsEmptyMessage_promoTitle).visibility = View.GONE
                findViewById<TextView>(R.id.vmsEmptyMessage_promoMessage).visibility = View.GONE
            }
            INVITED_HISTORY_TAB -> {
                findViewById<TextView>(R.id.vmsEmptyMessage_topTitle).text = "Invite history"
                findViewById<TextView>(R.id.vmsEmptyMessage_topMessage).text = "You will find a list of past invites here\n\nCurrently, you do not have any past invites"
                findViewById<TextView>(R.id.vmsEmptyMessage_promoTitle).visibility = View.GONE
                findViewById<TextView>(R.id.vmsEmptyMessage_promoMessage).visibility = View.GONE
            }
        }
    }

    companion object {

        /**
         * Tab codes read from the XML attribute and accepted by setEmptyMessageType.
         */
        const val VISITOR_TAB = 0
        const val INVITED_TAB = 1
        const val VISITOR_HISTORY_TAB = 2
        const val INVITED_HISTORY_TAB = 3

        /**
         * SOURCE retention means lint checks that annotated ints are one of the four codes;
         * nothing is enforced at run time.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(VISITOR_TAB, INVITED_TAB, VISITOR_HISTORY_TAB, INVITED_HISTORY_TAB)
        annotation class VMSEmptyType
    }

    /**
     * Rebinds the already inflated views instead of inflating again, then invalidate requests a
     * redraw.
     */
    fun setEmptyMessageType(@VMSEmptyType type: Int) {
        mCurrentTab = type
        bindMessage(resources)
        invalidate()
    }
}
