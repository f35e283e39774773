/*
 * Forwards each class lookup to resolver, which must be assigned before the first call.
 */
package unnamed

class JavaClassResolver : ClassResolver {
    lateinit var resolver: DescriptorResolver

    override fun resolveClass(javaClass: ClassInfo): ClassDescriptor? {
        return resolver.resolveClass(javaClass)
    }
}
