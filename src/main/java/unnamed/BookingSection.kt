package unnamed

/** The headed sections of the parking list, in the order they show. */
enum class BookingSection {
    ACTIVE,
    UPCOMING,
    PAST
}
