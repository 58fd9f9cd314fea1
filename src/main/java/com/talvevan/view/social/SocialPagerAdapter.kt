/*
 * Supplies the social pager with one fragment per enabled category, in the fixed order chatter
 * box, garage sale, find-a-buddy. The three flags are read lazily from HomePageShared, and the
 * fragment map is built once on first use, so its set and order stay fixed for the adapter's life.
 * indexOf and getItem both depend on the map's insertion order to agree on positions.
 */
package com.talvevan.view.social

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.talvevan.view.homepage.shared.HomePageShared
import com.talvevan.view.social.chatterbox.ChatterBoxV3Fragment
import com.talvevan.view.social.findabuddy.FindABuddyV3Fragment
import com.talvevan.view.social.garagesale.GarageSaleV3Fragment

import java.util.LinkedHashMap

internal class SocialPagerAdapter(c: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    val isShowChatterBox: Boolean by lazy { HomePageShared.isCategoryShowChatterBox(c) }
    val isShowGarageSale: Boolean by lazy { HomePageShared.isCategoryShowGarageSale(c) }
    val isShowFindABuddy: Boolean by lazy { HomePageShared.isCategoryShowFindBuddy(c) }
    /**
     * Built from the flags on first access; later flag changes are not reflected.
     */
    private val items: LinkedHashMap<String, Fragment> by lazy {
        getEnableFragments()
    }

    private fun getEnableFragments(): LinkedHashMap<String, Fragment> {
        val map = linkedMapOf<String, Fragment>()

        if (isShowChatterBox) {
            map["ChatterBoxV3Fragment"] = ChatterBoxV3Fragment()
        }

        if (isShowGarageSale) {
            map["GarageSaleV3Fragment"] = GarageSaleV3Fragment()
        }

        if (isShowFindABuddy) {
            map["FindABuddyV3Fragment"] = FindABuddyV3Fragment()
        }

        return map
    }

    /**
     * Returns -1 for a disabled or unknown tag; with garage sale disabled, FindABuddyV3Fragment is
     * at 1.
     */
    fun indexOf(fragmentTag: String): Int = items.keys.indexOf(fragmentTag)

    override fun getItem(position: Int): Fragment? {
        return if (position in 0 until count) {
            // Keys are copied to a list on each call to index by position.
            items[items.keys.toList()[position]]!!
        } else {
            null
        }
    }

    override fun getCount(): Int = items.size
}
