package unnamed

/**
 * Callers must handle all three values, not just nullable versus not-null.
 */
enum class Nullability {
    NULLABLE,
    NOT_NULL,
    FORCE_FLEXIBILITY
}
