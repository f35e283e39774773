/*
 * Treats every Flexibility except INFLEXIBLE as flexible, comparing by identity.
 */
package unnamed

internal fun Flexibility.isFlexible() = this !== Flexibility.INFLEXIBLE
