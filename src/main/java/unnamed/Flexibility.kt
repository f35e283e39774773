/*
 * Declares three cases: inflexible, flexible upper bound, flexible lower bound.
 */
package unnamed

enum class Flexibility {
    INFLEXIBLE,
    FLEXIBLE_UPPER_BOUND,
    FLEXIBLE_LOWER_BOUND
}
