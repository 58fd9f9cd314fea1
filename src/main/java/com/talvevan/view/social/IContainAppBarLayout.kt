package com.talvevan.view.social

/**
 * A host whose collapsing app bar a page can expand or collapse while it scrolls.
 */
interface IContainAppBarLayout {
    fun showAppBar()
    fun hideAppBar()
}
