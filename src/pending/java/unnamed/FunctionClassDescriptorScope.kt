/*
 * Builds the member scope for a function class descriptor.
 */
package unnamed

internal class FunctionClassDescriptorScope(storageManager: StorageManager, containingClass: FunctionClassDescriptor) : GivenFunctionsMemberScope(storageManager, containingClass) {
    override fun computeSupertypes(): List<kotlin.reflect.jvm.internal.impl.descriptors.e_2> {
        // Function gets one invoke descriptor created with false, SuspendFunction gets one created
        // with true, and every other function kind gets an empty list.
        return when ((containingClass as FunctionClassDescriptor).functionKind) {
            FunctionClassKind.Function -> listOf(FunctionInvokeDescriptor.create(containingClass as FunctionClassDescriptor, false))
            FunctionClassKind.SuspendFunction -> listOf(FunctionInvokeDescriptor.create(containingClass as FunctionClassDescriptor, true))
            else -> listOf()
        }
    }

}
