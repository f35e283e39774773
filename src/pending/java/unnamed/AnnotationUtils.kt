/*
 * Wraps every annotation of an array, or just the first whose class matches fqName, else null.
 */
package unnamed

fun Array<out Annotation>.findAnnotation(fqName: FqName): WrappedAnnotation? =
    firstOrNull { it.annotationClass.java.classId.asSingleFqName() == fqName }?.let { WrappedAnnotation(it) }

fun Array<out Annotation>.wrapAnnotations(): List<WrappedAnnotation> =
    map { WrappedAnnotation(it) }
