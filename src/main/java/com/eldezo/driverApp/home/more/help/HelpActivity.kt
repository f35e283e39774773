/*
 * Hosts HelpFragment and adds it only on a fresh start, because a restored activity re-creates its
 * fragments from saved state.
 */
package com.eldezo.driverApp.home.more.help

import android.os.Bundle
import unnamed.BaseFragmentActivity

class HelpActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            showFragment(HelpFragment())
        }
    }
}
