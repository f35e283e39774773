/*
 * Describes an annotation declaration; deprecation and locality default to false unless an
 * implementer overrides them.
 */
package unnamed

interface AnnotationNode : Declaration {
    val classInfo: ClassInfo

    val references: kotlin.collections.Collection<AnnotationReference>

    val classId: ClassId

    val isDeprecated: Boolean
        get() = false

    val isLocal: Boolean
        get() = false
}
