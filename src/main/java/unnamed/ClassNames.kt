/*
 * Builds a JVM binary class name from a ClassId. Dots inside nested class names become '$', and
 * the package keeps its dots.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.ClassId

object ClassNames {
    fun toBinaryName(classId: ClassId): String = classId.toBinaryNameInternal()

    /**
     * For example, package a.b and class Outer.Inner give "a.b.Outer$Inner", and a root package
     * gives just "Outer$Inner".
     */
    private fun ClassId.toBinaryNameInternal() =
        relativeClassName.asString().replace('.', '$').let { className ->
            if (packageFqName.isRoot()) className else "${packageFqName.toString()}.$className"
        }
}
