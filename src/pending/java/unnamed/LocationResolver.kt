/*
 * Exposes a descriptor, type arguments and a name-to-constant map, plus a default supertype that
 * is null when no class descriptor is found or it is local.
 */
package unnamed

interface LocationResolver {

    val descriptor: ServiceItem

    val typeArguments: TypeArgumentList

    val typeMap: Map<ArgumentName, ConstantValue<*>>

    val supertype: ClassName?
        get(){
            val descriptor = toExpression<ClassDescriptor>(this)
            return descriptor?.let {
                if (descriptor.isLocal) null else toClassName(it)
            }
        }
}
