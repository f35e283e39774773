/*
 * Sealed carousel events: item click and item visible carry a position and a location, and a swipe
 * carries a direction.
 */
package unnamed

sealed class CarouselEvent {
    data class ItemClick(val position: Int, val recommendedLocation: RecommendedLocation2) : CarouselEvent()
    data class ItemVisible(val position: Int, val recommendedLocation: RecommendedLocation2) : CarouselEvent()
    data class Swiped(val direction: String) : CarouselEvent()
}
