/*
 * Declares a yes/no test on a class descriptor and a function descriptor; AcceptAll passes every
 * pair, while ExcludeBuiltInNames passes a function only when
 * functionDescriptor.x().r(PlatformNames.platformDependent) is false.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.g_2

interface FunctionFilter {

    fun accepts(classDescriptor: ClassDescriptor2, functionDescriptor: g_2): Boolean

    object AcceptAll : FunctionFilter {
        override fun accepts(classDescriptor: ClassDescriptor2, functionDescriptor: g_2): Boolean = true
    }

    object ExcludeBuiltInNames : FunctionFilter {
        override fun accepts(classDescriptor: ClassDescriptor2, functionDescriptor: g_2): Boolean =
            !functionDescriptor.x().r(PlatformNames.platformDependent)
    }
}
