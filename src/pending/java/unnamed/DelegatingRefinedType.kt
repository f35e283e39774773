/*
 * Base for types that forward constructor, arguments, nullability, member scope and annotations to
 * a delegate chosen by subclasses. Each getter calls delegate() again, so nothing is cached.
 */
package unnamed

abstract class DelegatingRefinedType : RefinedType() {
  protected abstract fun delegate(): RefinedType

  abstract fun replaceDelegate(delegate: RefinedType): DelegatingRefinedType

  override val constructor: TypeConstructor
    get() = delegate().constructor

  override val arguments: List<TypeProjection>
    get() = delegate().arguments

  override val isMarkedNullable: Boolean
    get() = delegate().isMarkedNullable

  override val memberScope: HasTags
    get() = delegate().memberScope

  /**
   * Refines the delegate, then rewraps it through replaceDelegate, so the result is still a
   * delegating subclass rather than the bare refined type.
   */
  override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): RefinedType = replaceDelegate(kotlinTypeRefiner.refineType(delegate()) as RefinedType)

  override fun getAnnotations(): TypeAnnotations = delegate().annotations
}
