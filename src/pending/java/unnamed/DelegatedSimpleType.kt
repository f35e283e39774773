/*
 * Base for SimpleTypes that forward to a wrapped delegate. New annotations wrap this in
 * AnnotatedDelegate only when they are a different instance; a nullability change rebuilds from
 * the delegate and reapplies these annotations.
 */
package unnamed

internal abstract class DelegatedSimpleType(private val delegate: SimpleType) : SimpleTypeBase() {
    protected override fun getDelegate(): SimpleType = delegate

    override fun updateAnnotations(newAnnotations: Annotations): DelegatedSimpleType =
            if (newAnnotations !== annotations) AnnotatedDelegate(this, newAnnotations) else this

    override fun replaceAnnotations(newAnnotations: Annotations): SimpleType = updateAnnotations(newAnnotations)

    override fun makeNullableAsSpecified(nullable: Boolean): SimpleType =
            if (nullable == isMarkedNullable) this else getDelegate().makeNullableAsSpecified(nullable).replaceAnnotations(annotations)
}
