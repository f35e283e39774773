/*
 * A Lazy whose value is supplied up front, so isInitialized is always true.
 */
package unnamed

import java.io.Serializable

internal class InitializedLazy<out T>(override val value: T) : Lazy<T>, Serializable {
    override fun isInitialized(): Boolean = true
    override fun toString(): String = value.toString()
}
