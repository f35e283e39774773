/*
 * Creates a ClassIdImpl from the class's canonical name.
 */
package unnamed

fun fromClass(clazz: Class<*>): ResultHandler {
    return ClassIdImpl(clazz.canonicalName)
}
