package com.eldezo.driverApp.home.home.filters

import android.view.View

/** Told which filter view changed and whether it is now checked. */
typealias CheckableListener = (View, Boolean) -> Unit
