package com.eldezo.driverApp.main

/**
 * The tab host as the tab fragments see it.
 */
typealias BottomNavigationActivity = BaseBottomNavigationActivity

/** The tabs, under the name that some tab fragments use. */
typealias NavigationTab = BottomTab

