/*
 * Paging state that tracks the total count, the current and next offsets, and whether a load is in
 * progress.
 */
package com.talvevan.base

data class LoadMoreInfo(
        var totalCount: Int,
        var offset: Int,
        var nextOffset: Int,
        var isExecuting: Boolean = false
) {
    val canLoadMore: Boolean
        get() {
            // With totalCount 20, nextOffset 19 allows loading but 20 does not; totalCount 0 never
            // allows it.
            return totalCount > 0 && nextOffset <= totalCount - 1
        }
}
