package unnamed

/**
 * A point that is located at a specific [position] and has an [identifier]
 * assigned to it.
 */
interface Locatable {
    /**
     * An identifier assigned to a point.
     */
    val identifier: String

    /**
     * A position of the point on a map.
     */
    val position: Position
}
