/*
 * Extends HasName with a read-only value of any type, possibly null.
 */
package unnamed

interface ValueSource : HasName {
    val value: Any?
}
