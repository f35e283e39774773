/*
 * A closed set of screen states: idle, dismissed, and three states that carry a location or quote
 * model, so a when over them can be exhaustive.
 */
package unnamed

sealed class ScreenState {
    object IdleScreen : ScreenState()

    data class OnDemandScreen(
        val data: LocationModel
    ) : ScreenState()

    data class CheckoutScreen(
        val data: QuoteModel,
    ) : ScreenState()

    data class BleOrSpgDialog(
        val data: LocationModel
    ) : ScreenState()

    object DismissedScreen : ScreenState()

}
