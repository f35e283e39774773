/*
 * Supplies an optional RefinedType. NullProvider always returns null.
 */
package unnamed

interface Provider {

    fun get(): RefinedType?

    object NullProvider : Provider {
        override fun get(): RefinedType? {
            return null
        }
    }
}
