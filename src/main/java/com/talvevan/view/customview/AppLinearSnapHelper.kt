/*
 * Snaps a RecyclerView so that the item whose start edge is closest to the list's start lines up
 * with the padded start, rather than being centred. findSnapView picks that item and
 * calculateDistanceToFinalSnap turns its start offset into the scroll needed.
 * findTargetSnapPosition converts a fling's velocity into a number of items to jump, using an
 * average item size taken from the attached children. A fully visible first or last item is chosen
 * directly, so the list can rest at either end. Orientation helpers are cached and rebuilt when
 * the layout manager changes.
 */
package com.talvevan.view.customview

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.RecyclerView.LayoutManager
import android.support.v7.widget.SnapHelper
import android.view.View

class AppLinearSnapHelper : SnapHelper() {

    companion object {
        /**
         * Fallback returned by computeDistancePerChild when no item size can be measured.
         */
        private const val INVALID_DISTANCE = 1f
    }

    private lateinit var mVerticalHelper: OrientationHelper
    private lateinit var mHorizontalHelper: OrientationHelper

    override fun findSnapView(layoutManager: LayoutManager): View? {
        // Vertical scrolling is checked first, so a manager that scrolls both ways snaps on the
        // vertical axis.
        return if (layoutManager.canScrollVertically()) {
            findCurrentView(layoutManager, getVerticalHelper(layoutManager))
        } else if (layoutManager.canScrollHorizontally()) {
            findCurrentView(layoutManager, getHorizontalHelper(layoutManager))
        } else {
            null
        }
    }

    override fun calculateDistanceToFinalSnap(layoutManager: LayoutManager, targetView: View): IntArray? {
        // Entries are x then y; an axis the manager cannot scroll gets 0.
        return IntArray(2).apply {
            this[0] = if (layoutManager.canScrollHorizontally()) {
                getDistance(targetView, getHorizontalHelper(layoutManager))
            } else {
                0
            }
            this[1] = if (layoutManager.canScrollVertically()) {
                getDistance(targetView, getVerticalHelper(layoutManager))
            } else {
                0
            }
        }
    }

    override fun findTargetSnapPosition(layoutManager: LayoutManager, velocityX: Int, velocityY: Int): Int {
        // Only managers that provide scroll vectors are handled, because the vector toward the
        // last position decides the sign of the jump below.
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) return RecyclerView.NO_POSITION

        val itemCount = layoutManager.itemCount
        if (itemCount == 0) return RecyclerView.NO_POSITION

        val currentView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION

        val currentPosition = layoutManager.getPosition(currentView)

        if (currentPosition == RecyclerView.NO_POSITION) return RecyclerView.NO_POSITION

        val vectorForEnd = layoutManager.computeScrollVectorForPosition(itemCount - 1)
                ?: return RecyclerView.NO_POSITION

        var deltaJump = 0

        if (layoutManager.canScrollHorizontally()) {
            deltaJump = estimateNextPositionDiffForFling(
                    layoutManager,
                    getHorizontalHelper(layoutManager),
                    velocityX,
                    0
            )

            // A negative vector means the end of the list lies toward smaller coordinates, so the
            // jump measured in screen direction is flipped to become a change in adapter position.
            if (vectorForEnd.x < 0) {
                deltaJump = -deltaJump
            }
        }

        if (layoutManager.canScrollVertically()) {
            // When both axes scroll, this vertical estimate replaces the horizontal one.
            deltaJump = estimateNextPositionDiffForFling(
                    layoutManager,
                    getVerticalHelper(layoutManager),
                    0,
                    velocityY
            )

            if (vectorForEnd.y < 0) {
                deltaJump = -deltaJump
            }
        }

        // A zero jump means no target position is produced for this fling.
        if (deltaJump == 0) return RecyclerView.NO_POSITION

        val finalPositionTmp = currentPosition + deltaJump

        // Clamped to the adapter range; e.g. current 8, jump 5 and 10 items give 13, which is cut
        // to 9, while current 1 and jump -3 give 0.
        var finalPosition = if (finalPositionTmp < 0) 0 else finalPositionTmp

        if (finalPosition >= itemCount) {
            finalPosition = itemCount - 1
        }
        return finalPosition
    }

    // Helpers

    private fun getDistance(targetView: View, helper: OrientationHelper): Int {
        // Signed pixels from the view's decorated start to the padded start; e.g. a start of 120
        // with 16 px padding needs a scroll of 104, and a view partly inside the padding gives a
        // negative value.
        return helper.getDecoratedStart(targetView) - helper.startAfterPadding
    }

    private fun distanceToCenter(layoutManager: LayoutManager, targetView: View, helper: OrientationHelper): Int {
        // Offset of the child's centre from the container's centre; the container is measured
        // inside the padding only when clipToPadding is set.
        val childCenter = helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2
        val containerCenter: Int
        containerCenter = if (layoutManager.clipToPadding) {
            helper.startAfterPadding + helper.totalSpace / 2
        } else {
            helper.end / 2
        }
        return childCenter - containerCenter
    }

    private fun estimateNextPositionDiffForFling(layoutManager: LayoutManager, helper: OrientationHelper, velocityX: Int, velocityY: Int): Int {
        val distances = calculateScrollDistance(velocityX, velocityY)
        val distancePerChild = computeDistancePerChild(layoutManager, helper)
        if (distancePerChild <= 0) {
            return 0
        }
        val distance: Int
        // The estimated fling distance on the larger axis is used, since the caller passes 0 for
        // the other velocity.
        if (Math.abs(distances[0]) > Math.abs(distances[1])) {
            distance = distances[0]
        } else {
            distance = distances[1]
        }
        // Int divided by Float gives a Float, which is rounded to the nearest whole item; e.g.
        // 1500 px at 300 px per item gives 5.
        return Math.round(distance / distancePerChild)
    }

    private fun findCurrentView(layoutManager: LayoutManager, helper: OrientationHelper): View? {
        if (layoutManager is LinearLayoutManager) {
            // A fully visible first or last item wins outright, so snapping does not pull the list
            // away from either end.
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                return layoutManager.getChildAt(0)
            }
            if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
                return layoutManager.findViewByPosition(layoutManager.itemCount - 1)
            }
        }

        // unknown layout manager or not on edges
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }

        val edge: Int
        // Without clipToPadding, children can draw into the padding, so distances are measured
        // from 0 rather than from the padded start.
        if (layoutManager.clipToPadding) {
            edge = helper.startAfterPadding
        } else {
            edge = 0
        }

        var closestDistanceToNearestEdge = Integer.MAX_VALUE
        var closestChildView: View? = null
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)

            val childStart = helper.getDecoratedStart(child)

            val absDistanceToNearestEdge = Math.abs(childStart - edge)

            // Strict less-than keeps the earlier child on a tie; e.g. an edge of 16 with starts of
            // -80 and 220 gives distances of 96 and 204, so the first child is chosen.
            if (absDistanceToNearestEdge < closestDistanceToNearestEdge) {
                closestDistanceToNearestEdge = absDistanceToNearestEdge
                closestChildView = child
            }
        }

        return closestChildView
    }

    /**
     * Same search as findCurrentView, except that each child's centre is measured against the
     * container's centre instead of its start against the edge.
     */
    private fun findCenterView(layoutManager: LayoutManager, helper: OrientationHelper): View? {
        if (layoutManager is LinearLayoutManager) {
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                return layoutManager.getChildAt(0)
            }
            if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
                return layoutManager.getChildAt(layoutManager.itemCount - 1)
            }
        }

        // unknown layout manager or not on edges
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }

        val containerCenter: Int
        if (layoutManager.clipToPadding) {
            containerCenter = helper.startAfterPadding + helper.totalSpace / 2
        } else {
            containerCenter = helper.end / 2
        }

        var closestDistanceToCenter = Integer.MAX_VALUE
        var closestChildView: View? = null
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)

            val childCenter = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2

            val absDistanceToCenter = Math.abs(childCenter - containerCenter)

            if (absDistanceToCenter < closestDistanceToCenter) {
                closestDistanceToCenter = absDistanceToCenter
                closestChildView = child
            }
        }

        return closestChildView
    }

    /**
     * Estimate a view's size from the average size of the visible views, measured between the
     * visible views with the lowest and the highest adapter position.
     *
     * @param layoutManager Current {@link RecyclerView.LayoutManager} used
     * by the attached {@link RecyclerView}.
     * @param helper        {@link OrientationHelper} for the scroll orientation.
     */
    private fun computeDistancePerChild(layoutManager: LayoutManager, helper: OrientationHelper): Float {
        var minPosView: View? = null
        var maxPosView: View? = null
        var minPos = Integer.MAX_VALUE
        var maxPos = Integer.MIN_VALUE
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return INVALID_DISTANCE
        }

        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)!!
            val pos = layoutManager.getPosition(child)
            // Children without an adapter position are left out of both the position range and the
            // pixel span.
            if (pos == RecyclerView.NO_POSITION) {
                continue
            }
            if (pos < minPos) {
                minPos = pos
                minPosView = child
            }
            if (pos > maxPos) {
                maxPos = pos
                maxPosView = child
            }
        }
        if (minPosView == null || maxPosView == null) {
            return INVALID_DISTANCE
        }
        val start = Math.min(helper.getDecoratedStart(minPosView),
                helper.getDecoratedStart(maxPosView))
        val end = Math.max(helper.getDecoratedEnd(minPosView),
                helper.getDecoratedEnd(maxPosView))
        val distance = end - start
        // The span from the lowest start to the highest end is divided by the number of positions
        // covered; e.g. positions 3 to 6 spanning 0 to 1200 px give 1200 / 4 = 300 px per item.
        return if (distance == 0) INVALID_DISTANCE else 1f * distance / (maxPos - minPos + 1)
    }

    /**
     * The cached helper is reused only while it was built for this same layout manager; otherwise
     * a new one is created and stored, and the horizontal getter below works the same way.
     */
    private fun getVerticalHelper(layoutManager: LayoutManager) =
            if (this::mVerticalHelper.isInitialized
                    && mVerticalHelper.layoutManager == layoutManager) mVerticalHelper else
                OrientationHelper.createVerticalHelper(layoutManager).apply {
                    mVerticalHelper = this
                }

    private fun getHorizontalHelper(layoutManager: LayoutManager) =
            if (this::mHorizontalHelper.isInitialized
                    && mHorizontalHelper.layoutManager == layoutManager) mHorizontalHelper else
                OrientationHelper.createHorizontalHelper(layoutManager).apply {
                    mHorizontalHelper = this
                }

}
