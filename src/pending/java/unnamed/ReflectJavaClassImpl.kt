/*
 * Wraps a reflected Class that has no supertypes and is never deprecated. scanSettings maps the
 * class name to a class name, or gives null for void.
 */
package unnamed

class ReflectJavaClassImpl(reflectType: Class<*>) : JavaTypeWrapper(), ScanSource2 {

    override val javaType: Class<*> = reflectType

    override val supertypes: Collection<MetaCopyContext>
        get() = emptyList()

    override val isDeprecated: Boolean = false

    override val scanSettings: ClassName?
        get() = if (javaType == Void.TYPE) null else ClassIdFactory.fromName(javaType.name).toClassName()
}
