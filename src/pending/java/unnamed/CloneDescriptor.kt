/*
 * Provides a scope whose only declared function is a clone() built on the containing class.
 * computeDeclaredFunctions creates the descriptor with no source element. It then initializes it
 * as a protected, open member with empty type parameter and value parameter lists, returning the
 * built-in Any type.
 */
package unnamed

class CloneDescriptor(storageManager: StorageManager, containingClass: ClassDescriptor2) : FunctionsMemberScope(
    storageManager,
    containingClass
) {
    override fun computeDeclaredFunctions(): List<kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor> {
        val cloneFunction = SimpleFunctionDescriptorImpl.create(
            containingClass,
            Session3.empty,
            CLONE_NAME,
            kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor.Kind.DECLARATION,
            SourceElement.NO_SOURCE
        )
        // The containing class's own receiver goes in the second receiver slot, and the first is
        // left null.
        cloneFunction.initialize(
            null,
            containingClass.thisAsReceiverParameter,
            emptyList(),
            emptyList(),
            ClassNameUtils.getBuiltIns(containingClass).anyType,
            Modality.OPEN,
            DescriptorVisibilities.PROTECTED
        )
        return listOf(
            cloneFunction
        )
    }

    companion object {
        /**
         * The identifier is built once in the companion, and every scope reuses it.
         */
        val CLONE_NAME: Name = Name.identifier("clone")
    }
}
