/*
 * Three distinct marker symbols, exposed to Java as static fields.
 */
package unnamed

internal object Sentinels {

    @JvmField
    val NULL = Symbol("NULL")

    @JvmField
    val UNINITIALIZED = Symbol("UNINITIALIZED")

    @JvmField
    val DONE = Symbol("DONE")
}
