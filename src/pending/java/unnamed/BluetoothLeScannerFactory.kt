/*
 * Picks the beacon scanner for a given value. Below 21 it returns a RationaleScanStrategy carrying
 * an Android version message; otherwise it returns a BleScanner4 over the platform LE scanner.
 */
package unnamed

import android.bluetooth.le.ScanFilter

class BluetoothLeScannerFactory(
	private val bluetoothLeScannerProvider: BluetoothScanner,
	private val scanSettingsTransformerProvider: BleScanSettingsFactory,
	private val scanFiltersTransformer: ScanSettingsVisitor<List<ScanFilter>>)
	: ItemFactory
{

	private fun createLeScanner(): BeaconScanner
	{
		// A null LE scanner falls back to a RationaleScanStrategy, so getItem never returns null.
		return bluetoothLeScannerProvider.getLeScanner()?.let{
			bleScanner -> BleScanner4(
				bluetoothLeScanner = bleScanner,
				scanSettingsTransformer = scanSettingsTransformerProvider.create(),
				scanFiltersTransformer = scanFiltersTransformer)
		} ?: RationaleScanStrategy(rationale = "Unable to create bluetooth LE scanner instance")
	}

	override fun getItem(args: Int): BeaconScanner = when {
		args < 21 -> RationaleScanStrategy(rationale = "Android < 5.0 is not supported")
		else -> createLeScanner()
	}
}
