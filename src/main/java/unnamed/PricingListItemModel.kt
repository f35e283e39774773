/*
 * Holds one pricing entry as an integer type, a Money price and an optional name.
 */
package unnamed

data class PricingListItemModel(val type: Int, val price: Money, val name: String = "") {
    companion object
}
