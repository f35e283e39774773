package unnamed

/**
 * Sealed, so a when over these events needs no else branch.
 */
internal sealed class CarouselEvent {
    data class ItemClick(val position: Int, val recommendedLocation: RecommendedLocation) : CarouselEvent()
    data class ItemVisible(val position: Int, val recommendedLocation: RecommendedLocation) : CarouselEvent()
    data class Swiped(val direction: String) : CarouselEvent()
}
