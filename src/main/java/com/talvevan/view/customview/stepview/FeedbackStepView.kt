/*
 * Displays a three-step progress tracker for a feedback item: sent, in progress and closed. It
 * inflates its layout, then reset() shows only the sent step and gives both later step cards the
 * same background color. Callers then call one of setSent, setInProgress or setResolved to fill in
 * text and reveal steps. These setters only make views visible and never hide them again, so each
 * call builds on whatever state earlier calls left.
 */
package com.talvevan.view.customview.stepview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.talvevan.R
import kotlinx.android.synthetic.main.layout_feedback_stepview.view.*

class FeedbackStepView : FrameLayout {

    // Every constructor needs an AttributeSet, so the view can be inflated from XML but not built
    // from a context alone.
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet) {
        // Inflating with this as the root attaches the layout's children to this view, which the
        // synthetic stepView_ references depend on, so reset() must run after this line.
        FrameLayout.inflate(context, R.layout.layout_feedback_stepview, this)

        reset()
    }

    // Sets the starting state: the sent step's label and date are shown, while the in-progress and
    // closed labels, texts and dates are hidden.
    private fun reset() {
        stepView_sentAgo.visibility = View.VISIBLE
        stepView_stepSent.visibility = View.VISIBLE

        stepView_inProgressAgo.visibility = View.GONE
        stepView_closedAgo.visibility = View.GONE

        stepView_stepInProgressText.visibility = View.GONE
        stepView_stepClosedText.visibility = View.GONE

        stepView_stepInProgress.setCardBackgroundColor(Color.parseColor("#F2F2F2"))
        stepView_stepClosed.setCardBackgroundColor(Color.parseColor("#F2F2F2"))

        stepView_sentDate.visibility = View.VISIBLE

        stepView_InProgressDate.visibility = View.GONE
        stepView_closedDate.visibility = View.GONE
    }

    // Only sets text; the sent step's labels are visible because reset() showed them during
    // construction.
    fun setSent(ago: String, dateStart: String) {
        stepView_sentAgo.text = ago
        stepView_sentDate.text = dateStart
    }

    // agoLine goes into the text beside the step and ago into the label above it; the in-progress
    // card gets the highlight color.
    fun setInProgress(sentDate: String, agoLine: String, ago: String, inProgressDate: String) {
        stepView_sentDate.text = sentDate
        stepView_inProgressAgo.visibility = View.VISIBLE
        stepView_inProgressAgo.text = ago
        stepView_stepLineInProgress.visibility = View.VISIBLE
        stepView_stepInProgressText.visibility = View.VISIBLE
        stepView_stepInProgressText.text = agoLine
        stepView_InProgressDate.visibility = View.VISIBLE
        stepView_InProgressDate.text = inProgressDate

        stepView_stepInProgress.setCardBackgroundColor(Color.parseColor("#5BC6CC"))
    }

    // Unlike setInProgress, this never makes stepView_inProgressAgo visible, so that label shows
    // only if setInProgress was called earlier.
    fun setResolved(sentDate: String, agoInProgressLine: String, inProgressDate: String,
                    agoResolveLine: String, ago: String, resolveDate: String) {

        stepView_sentDate.text = sentDate
        stepView_InProgressDate.visibility = View.VISIBLE
        stepView_InProgressDate.text = inProgressDate
        stepView_stepLineInProgress.visibility = View.VISIBLE
        stepView_stepInProgressText.visibility = View.VISIBLE
        stepView_stepInProgressText.text = agoInProgressLine

        // For example, an ago of "" hides the closed label rather than leaving an empty label on
        // screen.
        stepView_closedAgo.visibility = if (ago.isNullOrEmpty()) View.GONE else View.VISIBLE
        stepView_closedAgo.text = ago
        stepView_stepLineClosed.visibility = View.VISIBLE
        stepView_stepClosedText.visibility = View.VISIBLE
        stepView_stepClosedText.text = agoResolveLine
        stepView_closedDate.visibility = View.VISIBLE
        stepView_closedDate.text = resolveDate

        stepView_stepInProgress.setCardBackgroundColor(Color.parseColor("#5BC6CC"))
        stepView_stepClosed.setCardBackgroundColor(Color.parseColor("#5BC6CC"))
    }
}
