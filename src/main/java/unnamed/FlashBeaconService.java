package unnamed;

import org.altbeacon.beacon.service.RunningAverageRssiFilter;

/**
 * The gate beacons' RSSI filter, handed to AltBeacon's BeaconManager by FlashBleService: a running
 * average of the samples of the last few seconds.
 */
public class FlashBeaconService extends RunningAverageRssiFilter {
}
