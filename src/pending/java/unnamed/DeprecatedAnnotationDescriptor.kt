/*
 * Describes a deprecated annotation whose only value argument, the message, is a fixed string,
 * built lazily through the resolver settings the first time allValueArguments is read.
 */
package unnamed

class DeprecatedAnnotationDescriptor(
    annotation: AnnotationNode?,
    context: JavaResolverContext
) : AbstractAnnotationDescriptor(context, annotation, BuiltInNames.FqNames.deprecated) {
    private val allValueArgumentsLazy = context.settings.createLazyValue {
        mapOf(JavaAnnotationNames.deprecatedMessage to StringValue("Deprecated in Java"))
    }

    override val allValueArguments: Map<Name, ConstantValue<*>>
        by allValueArgumentsLazy
}
