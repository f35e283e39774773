/*
 * Hosts the refer-and-earn screen in a fragment container.
 */
package com.eldezo.driverApp.home.more.refer

import android.os.Bundle

import unnamed.BaseFragmentActivity

class ReferAndEarnActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored state means the fragment is already being restored, so a second one is not
        // added.
        if (savedInstanceState == null) {
            showFragment(ReferAndEarnFragment())
        }
    }
}
