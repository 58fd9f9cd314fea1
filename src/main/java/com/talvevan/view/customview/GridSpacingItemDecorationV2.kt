/*
 * A RecyclerView decoration that adds spacing between grid cells and works only with a
 * GridLayoutManager, throwing for any other manager. In vertical grids it splits the spacing
 * between the left and right insets of each column and adds a top gap from the second row on. In
 * horizontal grids it gives spacing to the bottom and right of each cell, except on the last row
 * and the last column.
 */
package com.talvevan.view.customview

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

class GridSpacingItemDecorationV2(
    private var spacing: Int,
    private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)
        // A missing layout manager also fails the cast and throws.
        val gridLayoutManager = parent.layoutManager as? GridLayoutManager ?: throw Exception("Your layout manager is not GridLayoutManager")

        val spanCount = gridLayoutManager.spanCount
        var itemCount = parent.adapter?.itemCount ?: 0
        // The count is rounded up to whole spans: 7 items with span 3 become 9, so positions 6 to
        // 8 form the last column.
        if (itemCount > spanCount) {
            val remain = itemCount % spanCount
            if (remain != 0)
                itemCount += spanCount - remain
        }

        val orientation = gridLayoutManager.orientation
        when (orientation) {
            RecyclerView.VERTICAL -> {
                val column = position % spanCount

                // With spacing 12 and span 3, columns get left/right insets of 0/8, 4/4 and 8/0,
                // so each gap between neighbours totals 12.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount

                if (position >= spanCount)
                    outRect.top = spacing // item top

            }
            RecyclerView.HORIZONTAL -> {

                // In horizontal grids spanCount counts rows, so the last spanCount positions of
                // the rounded count make up the final column.
                val isLastColumn = position >= itemCount - spanCount
                val isLastRow = (position + 1) % spanCount == 0

                if (!isLastRow) {
                    outRect.bottom = spacing
                }

                if (!isLastColumn) {
                    outRect.right = spacing
                }
            }
        }
    }
}
