/*
 * Resolves a KotlinType option to another KotlinType and reports whether the settings are enabled.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.KotlinType

interface ScanSettings3 {
    fun resolveOption(option: KotlinType): KotlinType

    val isEnabled: Boolean
}
