package unnamed

/**
 * Maps each of the [models] with this mapper.
 */
fun <T, R> Mapper<T, R>.mapList(models: List<T>): List<R> {
    // Keeps the input order; an empty list gives an empty list.
    return models.map(this::map)
}
