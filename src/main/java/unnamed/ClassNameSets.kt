/*
 * Builds one fixed set of top-level class ids for every type in PrimitiveType.NUMBER_TYPES plus
 * String, Boolean and Enum.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames

object ClassNameSets {

    private val CLASS_NAMES = (PrimitiveType.NUMBER_TYPES.map { StandardNames.getPrimitiveFqName(it) } +
            StandardNames.FqNames.string.toSafe() +
            StandardNames.FqNames._boolean.toSafe() +
            StandardNames.FqNames._enum.toSafe()).map(ClassId::topLevel).toSet()

    /**
     * Both getters return the same set, built once when the object is first initialized.
     */
    val fqNames get() = CLASS_NAMES
    val allFqNames get() = CLASS_NAMES
}
