/*
 * Hosts two history pages, visitors and invited people, in a pager that cannot be swiped, with a
 * custom tab bar, and routes search requests to the page in view. A search event carries the text,
 * which is stored and re-posted as the refresh event of the current page: position 0 goes to
 * visitor history, position 1 to invited history. Selecting a tab clears the stored text, asks the
 * header to update its search text and refreshes the newly selected page. The event listener is
 * added in onViewCreated and removed in onDestroyView.
 */
package com.talvevan.view.vmsvisitor.histories

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talvevan.R
import com.talvevan.events.EventCode
import com.talvevan.events.EventDispatcher
import com.talvevan.events.EventListener
import com.talvevan.view.adapter.ViewPagerAdapter
import com.talvevan.view.customview.VMSTabLayout
import com.talvevan.view.customview.smarttextview.textview.LockableViewPager

import kotlinx.android.synthetic.main.fragment_vms_history.*

class VisitorHistoryTabFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vms_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTabs()
        EventDispatcher.getInstance().addListener(mRequestListener, EventCode.VMS_TAB_HISTORY_REFRESH_SEARCH)
    }

    private fun initTabs() {

        //Add Fragment to tab
        val pagerAdapter = ViewPagerAdapter(childFragmentManager)
        // Page order fixes the positions used by refreshTab: index 0 is visitor history, index 1
        // is invited history.
        pagerAdapter.addItem(VisitorHistoryFragment.newInstance())
        pagerAdapter.addItem(InvitedHistoryFragment.newInstance())

        vmsHistory_viewPager.setLockableSwipe(false)
        // With only two pages, a limit of 2 keeps the other page's view alive, so both child
        // fragments stay subscribed to their refresh events.
        vmsHistory_viewPager.offscreenPageLimit = 2
        vmsHistory_viewPager.adapter = pagerAdapter

        vmsHistory_tabLayout.setupViewPager(vmsHistory_viewPager)
        vmsHistory_tabLayout.setOnVMSTabListener(object : VMSTabLayout.OnVMSTabClickListener{
            override fun onVMSTabSelected(item: View, position: Int) {
                // Clearing the text before refreshing means the newly selected page reloads with
                // an empty search key.
                mSearchText = ""
                EventDispatcher.getInstance().post(EventCode.VMS_UPDATE_HEADER_SEARCH_TEXT)
                refreshTab(position)
            }

            override fun onVMSTabReSelected(item: View, position: Int) {
            }
        })
    }

    private var mSearchText = ""

    private val mRequestListener = object : EventListener {
        override fun onEvent(eventType: Int, data: Array<out Any>?) {
            if (eventType == EventCode.VMS_TAB_HISTORY_REFRESH_SEARCH) {
                if (data != null && data.isNotEmpty()) mSearchText = data[0].toString()
                // Only the page currently shown is refreshed; the other page is not sent the new
                // text.
                refreshTab(vmsHistory_viewPager.currentItem)
            }
        }
    }

    override fun onDestroyView() {
        EventDispatcher.getInstance().removeListener(mRequestListener, EventCode.VMS_TAB_HISTORY_REFRESH_SEARCH)
        super.onDestroyView()
    }

    private fun refreshTab(tabPosition: Int) {
        // Positions other than 0 and 1 post nothing.
        when(tabPosition) {
            0 -> {
                EventDispatcher.getInstance().post(EventCode.VMS_VISITOR_HISTORY_REFRESH_SEARCH, mSearchText)
            }
            1 -> {
                EventDispatcher.getInstance().post(EventCode.VMS_INVITED_HISTORY_REFRESH_SEARCH, mSearchText)

            }
        }
    }

    companion object {
        fun newInstance(): Fragment {
            return VisitorHistoryTabFragment()
        }
    }
}
