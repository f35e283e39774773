/*
 * Supplies the members of a class descriptor on request: constructor types, functions looked up by
 * name, all function names and nested class descriptors. EmptyProvider implements every query by
 * returning an empty list, so it can stand in wherever a class contributes no members.
 */
package unnamed

interface ClassMembersProvider {

    fun getConstructors(classDescriptor: ClassDescriptor2): Collection<KotlinType>

    fun getFunctionsByName(
        name: Name, classDescriptor: ClassDescriptor2
    ): Collection<kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor>

    fun getFunctionNames(classDescriptor: ClassDescriptor2): Collection<Name>

    fun getNestedClassDescriptors(classDescriptor: ClassDescriptor2): Collection<ClassMemberDescriptor>

    /**
     * A single shared instance with no state; each method ignores its arguments.
     */
    object EmptyProvider : ClassMembersProvider {

        override fun getConstructors(classDescriptor: ClassDescriptor2): Collection<KotlinType> {
            return emptyList()
        }

        override fun getFunctionsByName(
            name: Name,
            classDescriptor: ClassDescriptor2
        ): Collection<kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor> {
            return emptyList()
        }

        override fun getFunctionNames(classDescriptor: ClassDescriptor2): Collection<Name> {
            return emptyList()
        }

        override fun getNestedClassDescriptors(classDescriptor: ClassDescriptor2): Collection<ClassMemberDescriptor> {
            return emptyList()
        }
    }
}
