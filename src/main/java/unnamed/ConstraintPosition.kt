/*
 * Declares three enum constants that have no fields or behavior beyond their names and order.
 */
package unnamed

enum class ConstraintPosition {
    FOR_SUBTYPING,
    FOR_INCORPORATION,
    FROM_EXPRESSION
}
