/*
 * Looks up a class by full name through this loader without initializing it, giving null when it
 * is absent.
 */
package unnamed

fun ClassLoader.loadClassOrNull(fqName: String): Class<*>? {
    return try {
        Class.forName(fqName, false, this)
    } catch (e: ClassNotFoundException) {
        null
    }
}
