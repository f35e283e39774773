/*
 * A ZxingScannerView that BaseScannerFragment adds to its layout; its only change is building the
 * viewfinder as a ViewFinderView.
 */
package com.eldezo.driverApp.frictionfree.scanner

import android.content.Context
import unnamed.ViewFinder
import unnamed.ViewFinderView
import unnamed.ZxingScannerView

class DefaultScannerView(context: Context?) :
    ZxingScannerView(
        context
    ) {
    override fun createViewFinderView(context: Context): ViewFinder {
        return ViewFinderView(context)
    }
}
