/*
 * Hosts ProfileFragment, adding it only on first creation, not after state restore.
 */
package com.eldezo.driverApp.profile

import android.os.Bundle
import unnamed.BaseFragmentActivity

class ProfileActivity: BaseFragmentActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		if (savedInstanceState == null) showFragment(ProfileFragment())
	}
}
