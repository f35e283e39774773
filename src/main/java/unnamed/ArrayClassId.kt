/*
 * Renders a class id wrapped in nested array generics: dimensions 2 gives
 * kotlin/Array<kotlin/Array<id>>, and dimensions 0 gives the id alone.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.ClassId

data class ArrayClassId(val classId: ClassId, val dimensions: Int) {
    override fun toString(): String {
        return buildString {
            repeat(dimensions) {
                append("kotlin/Array<")
            }
            append(classId)
            repeat(dimensions) {
                append(">")
            }
        }
    }
}
