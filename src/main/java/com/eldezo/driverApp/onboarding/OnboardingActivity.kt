/*
 * Hosts the onboarding screen: shows the onboarding fragment on first creation only, and each time
 * tints the navigation bar with the primary color.
 */
package com.eldezo.driverApp.onboarding

import android.os.Bundle
import unnamed.BaseFragmentActivity
import unnamed.getPrimaryColor
import unnamed.setNavigationBarColor2

class OnboardingActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            showFragment(OnboardingFragment.create())
        }

        setNavigationBarColor2(getPrimaryColor(), false)
    }
}
