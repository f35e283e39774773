package unnamed

// Wraps a delegate type together with its own annotations.
internal class AnnotatedDelegate(
    delegate: RefinedType,
    private val annotations: Session3
) : DelegatedSimpleType(delegate) {
    /**
     * The new wrapper keeps this one's annotations, so they survive a delegate swap.
     */
    override fun replaceDelegate(delegate: RefinedType) = AnnotatedDelegate(delegate, getAnnotations())
    override fun getAnnotations(): Session3 = annotations
}
