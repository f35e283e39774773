package com.eldezo.driverApp.main

/**
 * The set of tabs associated with the bottom navigation.
 *
 */
enum class BottomTab {
    /**
     * Names prefix back stack entries and are parsed back with valueOf, so keep them free of
     * dashes.
     */
    HOME,
    PARKING,
    ACCOUNT,
    MORE,
}
