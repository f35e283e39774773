/*
 * Describes a class through its subclass descriptors, its member scope and its name-filtered
 * contributed ClassInfo entries.
 */
package unnamed

interface ClassDescriptor : DeviceSource, Declaration {

    val subclassDescriptors: Collection<ClassDescriptor>

    val memberScope: MemberScopeR

    fun getContributedDescriptors(nameFilter: Function1<Name, Boolean>): Collection<ClassInfo>

}
