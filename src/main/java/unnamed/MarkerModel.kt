/*
 * Pairs a quote with a flag telling whether it is selected.
 */
package unnamed

data class MarkerModel(
    val quote: QuoteModel,
    val isSelected: Boolean
)
