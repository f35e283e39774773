/*
 * Base fragment for screens under the bottom navigation bar that reports navigation analytics.
 * getPosition maps each tab to its slot, and the props maps name the click or impression target.
 * The click and impression methods pair the same slot with the same map, so both kinds of event
 * line up. When page analytics are sent, the five bar impressions follow unless a subclass turns
 * off the bar or automatic tracking.
 */
package com.eldezo.driverApp.main

import com.eldezo.driverApp.core.BaseFragment
import unnamed.trackClick
import unnamed.trackImpression

abstract class BaseBottomNavigationFragment : BaseFragment() {

    open fun isBottomNavigationBarEnabled(): Boolean = true

    open fun isStartingFragment(): Boolean = false

    /**
     * javaClass is the runtime class, so each subclass gets its own simple name rather than this
     * base class's.
     */
    val fragmentTag: String = javaClass.simpleName

    // Position 2 belongs to the search tab, which is tracked separately.
    private fun getPosition(navigation: BottomTab): Int = when (navigation) {
        BottomTab.HOME -> 0
        BottomTab.PARKING -> 1
        BottomTab.ACCOUNT -> 3
        BottomTab.MORE -> 4
    }

    /**
     * Built once per fragment instance and reused by every tracking call.
     */
    private val parkingProps = hashMapOf("NavigateTo" to "Parking")
    private val myPassesProps = hashMapOf("NavigateTo" to "MyPasses")
    private val searchProps = hashMapOf("NavigateTo" to "Search")
    private val accountProps = hashMapOf("NavigateTo" to "Account")
    private val moreProps = hashMapOf("NavigateTo" to "More")

    open fun getAutoTrackBottomNavigationBarImpressions(): Boolean = true

    override fun onSendPageAnalytics() {
        super.onSendPageAnalytics()
        if (isBottomNavigationBarEnabled() && getAutoTrackBottomNavigationBarImpressions())
            trackBottomNavBarImpressions()
    }

    fun trackBottomNavBarClick(navigation: BottomTab) {
        val index = getPosition(navigation)
        when (navigation) {
            BottomTab.HOME -> trackClick("Navigation", index, parkingProps)
            BottomTab.PARKING -> trackClick("Navigation", index, myPassesProps)
            BottomTab.ACCOUNT -> trackClick("Navigation", index, accountProps)
            BottomTab.MORE -> trackClick("Navigation", index, moreProps)
        }
    }

    fun trackBottomNavBarImpressions() {
        trackImpression("Navigation", getPosition(BottomTab.HOME), parkingProps)
        trackImpression("Navigation", getPosition(BottomTab.PARKING), myPassesProps)
        // Impressions go out in slot order 0 to 4, with search placed at its fixed slot.
        trackImpression("Navigation", 2, searchProps)
        trackImpression("Navigation", getPosition(BottomTab.ACCOUNT), accountProps)
        trackImpression("Navigation", getPosition(BottomTab.MORE), moreProps)
    }

    fun trackSearchBottomNavBarClick() {
        trackClick("Navigation", 2, searchProps)
    }
}
