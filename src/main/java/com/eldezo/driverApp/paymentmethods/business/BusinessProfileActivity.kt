/*
 * Hosts the business profile screen, adding BusinessProfileFragment only on first creation so a
 * recreated activity keeps its restored fragment.
 */
package com.eldezo.driverApp.paymentmethods.business

import android.os.Bundle
import unnamed.BaseFragmentActivity

class BusinessProfileActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            showFragment(BusinessProfileFragment())
        }
    }
}
