package unnamed

import java.time.ZonedDateTime

// What a tap-to-pay link's location offers (GetTapToPayNavigationUseCase), from its on-demand
// integrations, and the window of the quote it falls back to.

/** Paid before parking: the scan-and-pay (spg) integration is on. */
fun LocationModel.isPrepago(): Boolean = onDemandIntegrations.spg.isEnabled

/** A Bluetooth gate offer beside scan-and-pay, so the user chooses between them. */
fun LocationModel.hasAnyOffer(): Boolean = onDemandIntegrations.run {
    bleFlash.isEnabled || bleDalmedex.enabled || bleVend.enabled
}

/** Any on-demand way in; a location with none is sold through a quote. */
val LocationModel.hasAnyOption: Boolean get() = onDemandIntegrations.run {
    spg.isEnabled || osl.isEnabled || bleFlash.isEnabled || bleDalmedex.enabled || bleVend.enabled || sod.isEnabled
}

/** A nullable flag read as false when absent. */
fun Boolean?.orFalse(): Boolean = this ?: false

val nowPlusTenMinutes: ZonedDateTime get() = ZonedDateTime.now().plusMinutes(10)

val nowPlusSevenMinutes: ZonedDateTime get() = ZonedDateTime.now().plusMinutes(7)
