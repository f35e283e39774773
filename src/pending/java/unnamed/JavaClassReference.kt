/*
 * Exposes a Java class as activityClass, with equality and hashing based on that class alone,
 * ignoring moduleName.
 */
package unnamed

internal class JavaClassReference(jClass: Class<*>, moduleName: String) : ActivityClassProvider {

    override val activityClass: Class<*> = jClass

    override fun equals(other: Any?) =
            other is JavaClassReference && activityClass == other.activityClass

    override fun hashCode() = activityClass.hashCode()

    override fun toString() = "$activityClass (Kotlin reflection is not available)"
}
