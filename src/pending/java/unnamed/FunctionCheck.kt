/*
 * Gives two singleton checks over a function descriptor, each pairing a readable description with
 * a predicate. One accepts only functions with a dispatch receiver, and the other also accepts
 * functions with an extension receiver.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

sealed class FunctionCheck(override val description: String) : FunctionCheckType {

    object MemberFunctionCheck : FunctionCheck("must be a member function") {
        override fun check(functionDescriptor: FunctionDescriptor) = functionDescriptor.dispatchReceiverParameter != null
    }

    object MemberOrExtensionCheck : FunctionCheck("must be a member or an extension function") {
        override fun check(functionDescriptor: FunctionDescriptor) =
            functionDescriptor.dispatchReceiverParameter != null || functionDescriptor.extensionReceiverParameter != null
    }
}
