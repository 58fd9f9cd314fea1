/*
 * Gives every SwipeLayout.SwipeListener callback an empty default body, so an implementer
 * overrides only the swipe events it cares about and ignores the rest.
 */
package com.talvevan.view.vmsvisitor

import com.daimajia.swipe.SwipeLayout

interface VMSSimpleSwipeListener : SwipeLayout.SwipeListener {
    override fun onStartOpen(layout: SwipeLayout?) {}

    override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {}

    override fun onOpen(layout: SwipeLayout?) {}

    override fun onStartClose(layout: SwipeLayout?) {}

    override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {}

    override fun onClose(layout: SwipeLayout?) {}
}
