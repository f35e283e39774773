package unnamed

/**
 * Contract for resolving class descriptors to a result of type T and for computing common
 * supertypes. By default partial resolving is allowed, while the debug name and the unresolved
 * supertype are null.
 */
interface TypeSystemContext2<out T> {

    fun commonSupertype(types: Collection<KotlinType>): KotlinType
    fun isAllowedPartialResolving(): Boolean = true
    fun getClassName(classDescriptor: ClassDescriptor2): String?
    fun getDebugName(classDescriptor: ClassDescriptor2): String? = null
    fun reportSupertype(kotlinType: KotlinType, unResolvedSuperTypes: ClassDescriptor2)

    fun resolveClassDescriptor(classDescriptor: ClassDescriptor2): T

    fun getSupertypeUnresolved(kotlinType: KotlinType): KotlinType? = null
}
