package unnamed

import java.time.ZonedDateTime

// What a tap-to-pay link's location offers (GetTapToPayNavigationUseCase), from its on-demand
// integrations, and the window of the quote it falls back to.

/** Paid before parking: the scan-and-pay (spg) integration is on. */
fun LocationModel.isPrepago(): Boolean = onDemandIntegrations.spg.isEnabled

/** A nullable flag read as false when absent. */
fun Boolean?.orFalse(): Boolean = this ?: false

val nowPlusTenMinutes: ZonedDateTime get() = ZonedDateTime.now().plusMinutes(10)

val nowPlusSevenMinutes: ZonedDateTime get() = ZonedDateTime.now().plusMinutes(7)
