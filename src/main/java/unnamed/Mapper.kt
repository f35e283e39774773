package unnamed

/**
 * Turns one model into another, e.g. a server model into its database entity or an entity into the
 * model that the screens show.
 */
interface Mapper<T, R> {
    fun map(model: T): R
}
