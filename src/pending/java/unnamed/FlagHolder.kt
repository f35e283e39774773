/*
 * A Flag that can also report whether it is enabled.
 */
package unnamed

interface FlagHolder : Flag {
    fun isEnabled(): Boolean
}
