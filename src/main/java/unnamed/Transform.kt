package unnamed

/**
 * Declares type parameters P and T but no members.
 */
abstract class Transform<P, T> {
}
