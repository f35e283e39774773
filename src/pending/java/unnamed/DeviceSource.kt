/*
 * Declares a lookup of annotation nodes by qualified name, a listing of all of them and an
 * emptiness check.
 */
package unnamed

interface DeviceSource : Declaration {
    fun findAnnotation(fqName: FqName): AnnotationNode?

    fun getAnnotations(): Collection<AnnotationNode>

    fun isEmpty(): Boolean
}
