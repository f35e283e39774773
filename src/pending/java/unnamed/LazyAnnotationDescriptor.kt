/*
 * An annotation descriptor whose value arguments are built once, on first request, through the
 * storage manager. Only the first argument is mapped, and a null result gives an empty map.
 */
package unnamed

class LazyAnnotationDescriptor(annotation: AnnotationNode, c: JavaResolverContext) : AbstractAnnotationDescriptor(c, annotation, BuiltInNames.FqNames.targetAnnotation) {

    private val allValueArguments by c.storageManager.createLazyValue {
        val argument = AnnotationArgumentMapper.map(firstArgument())
        argument?.let { mapOf(AnnotationNames.argumentName to it) } ?: emptyMap()
    }

    override fun getAllValueArguments3(): Map<Name, ConstantValue<*>> = allValueArguments
}
