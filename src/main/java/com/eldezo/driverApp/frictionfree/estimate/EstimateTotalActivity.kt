/*
 * Builds the screen's fragment from the launching intent's location and start-time extras and
 * shows it, once per fresh creation.
 */
package com.eldezo.driverApp.frictionfree.estimate

import android.os.Bundle
import com.ixlarix.android.sdk.location.Location
import unnamed.BaseFragmentActivity

class EstimateTotalActivity : BaseFragmentActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Only on first creation; on recreation the saved state is non-null and no new fragment is
    // built here.
    if (savedInstanceState == null) {
      val location = intent.getParcelableExtra<Location>("extra_location")!!
      val startTime = intent.getStringExtra("extra_start_time")!!
      val fragment = EstimateTotalFragment.newInstance(location, startTime)
      showFragment(fragment)
    }
  }
}
