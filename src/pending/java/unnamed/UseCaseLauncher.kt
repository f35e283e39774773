/*
 * A fluent builder that configures and starts a Bluetooth scan. addPacket switches the power mode
 * to LOW_POWER, withDefaults switches the callback mode to FIRST_MATCH, and withPendingIntent
 * stores the delivery intent; each only sets a field, so they may come in any order before start.
 * start asks the subclass's settingsFactory for settings and starts the scan on the given
 * BleScanner, or returns an EmptyScanHandle without scanning when no intent was set.
 */
package unnamed

import android.app.PendingIntent

abstract class UseCaseLauncher<SETTINGS_TYPE : ScanSettings2,
        PACKET_TYPE,
        LAUNCHER : UseCaseLauncher<SETTINGS_TYPE, PACKET_TYPE, LAUNCHER>>
    (private val useCase: BleScanner<in SETTINGS_TYPE>) :
    PacketChannelProvider.PacketBuilder<PACKET_TYPE> {

    var powerMode: ScanSettings2.PowerMode = ScanSettings2.PowerMode.BALANCED
        private set

    abstract val settingsFactory: (LAUNCHER) -> SETTINGS_TYPE

    var matchMode: ScanSettings2.CallbackMode = ScanSettings2.CallbackMode.ALL_MATCH
        private set

    override fun withDefaults(): PacketChannelProvider.PacketBuilder<PACKET_TYPE> {
        matchMode = ScanSettings2.CallbackMode.FIRST_MATCH
        return this
    }

    override fun addPacket(): UseCaseLauncher<SETTINGS_TYPE, PACKET_TYPE, LAUNCHER> {
        powerMode = ScanSettings2.PowerMode.LOW_POWER
        return this
    }

    private var pendingIntent: PendingIntent? = null

    override fun withPendingIntent(pendingIntent: PendingIntent)
            : UseCaseLauncher<SETTINGS_TYPE, PACKET_TYPE, LAUNCHER> {
        this.pendingIntent = pendingIntent
        return this
    }

    override fun start(): Stoppable2 {
        return pendingIntent?.let {
            // The unchecked cast holds only when a subclass names itself as LAUNCHER, so
            // settingsFactory sees the configured concrete launcher.
            useCase.startScan(it, settingsFactory(this as LAUNCHER))
        } ?: EmptyScanHandle()
    }

}
