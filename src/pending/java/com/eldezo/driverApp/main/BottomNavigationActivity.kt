package com.eldezo.driverApp.main

/**
 * The tab host as the tab fragments see it.
 */
typealias BottomNavigationActivity = BaseBottomNavigationActivity

/** The tabs, under the name that some tab fragments use. */
typealias NavigationTab = BottomTab

/** Opens [fragment] on [tab]: navigateToFragment, under the name that the tab fragments call. */
fun BottomNavigationActivity.switchTab(tab: BottomTab, fragment: BaseBottomNavigationFragment) =
    navigateToFragment(tab, fragment)

/** Shows [tab]: navigateToTab, under the name that the tab fragments call. */
fun BottomNavigationActivity.selectTab(tab: BottomTab) = navigateToTab(tab)
