/*
 * Contract for objects with a name, plus three kind constants.
 */
package unnamed

internal interface Named {

    fun getName(): String

    enum class Kind {
        INSTANCE, EXTENSION_RECEIVER, VALUE
    }
}
