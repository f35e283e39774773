/*
 * A scanner whose every scan fails at once with an IllegalStateException carrying the rationale.
 */
package unnamed

import io.reactivex.Observable

class RationaleScanStrategy(private val rationale: String) :
    BeaconScanner {
    override fun scan(scanSettings: ScanSettings2): Observable<ScanResult2> {
        return Observable.error(IllegalStateException(rationale))
    }
}
