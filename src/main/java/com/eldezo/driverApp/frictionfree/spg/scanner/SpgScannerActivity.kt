/*
 * Hosts the SPG scanner fragment and names the extra that carries the scanned ticket back to the
 * caller.
 */
package com.eldezo.driverApp.frictionfree.spg.scanner

import android.os.Bundle
import unnamed.BaseFragmentActivity

class SpgScannerActivity : BaseFragmentActivity() {
	companion object {
		const val KEY_SCANNED_TICKET_RESULT = "scanned_ticket_result_extra"
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// The fragment is added only on a fresh start; after recreation the saved one is restored
		// instead.
		savedInstanceState ?: showFragment(SpgScannerFragment())
	}
}
