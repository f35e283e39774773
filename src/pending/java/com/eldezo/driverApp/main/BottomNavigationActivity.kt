package com.eldezo.driverApp.main

/**
 * The tab host as the tab fragments see it.
 */
typealias BottomNavigationActivity = BaseBottomNavigationActivity
