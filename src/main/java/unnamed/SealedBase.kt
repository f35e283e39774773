/*
 * Declares SealedBase, a sealed class with no members of its own.
 */
package unnamed

sealed class SealedBase
