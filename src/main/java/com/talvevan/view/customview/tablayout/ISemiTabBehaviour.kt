/*
 * Defines the operations a tab layout offers for adding SemiTabItem tabs, linking them to a
 * ViewPager and changing the selection.
 */
package com.talvevan.view.customview.tablayout

import android.support.v4.view.ViewPager

interface ISemiTabBehaviour {
    fun addTab(tab: SemiTabItem)
    fun setupWithViewPager(vp: ViewPager)
    fun selectNext()
    fun selectPrevious()
    fun selectTab(position: Int)
    fun selectNothing()
}
