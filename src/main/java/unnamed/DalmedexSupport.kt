package unnamed

import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat

/** An integration token's expiry as the server sends it (ISO 8601 with its offset). */
fun getPatternFormatter(): DateTimeFormatter = ISODateTimeFormat.dateTimeParser().withOffsetParsed()

/** An access code's expiry as the gate SDK keeps it, in UTC. */
fun getPrintFormatter(): DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZone(DateTimeZone.UTC)

/** Stops the shared gate scanner and drops the callbacks and the gate of an earlier session before a site is configured. */
fun resetDalmedexManager(dalmedexManager: ScanManager) {
    dalmedexManager.stop()
    BeaconScanListener.setOnDeviceInteraction(null)
    BeaconScanListener.setOnInteraction(null)
    BeaconScanListener.setOnScanError(null)
    // The earlier site's gate is forgotten, as when a scan reports none.
    BeaconScanListener.onDeviceInteractions(emptyList())
}
