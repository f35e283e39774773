/*
 * Adds a lazily built setter to a two-receiver property. setValue forwards to the setter, and the
 * setter, as a three-argument function, forwards its invoke back to setValue.
 */
package unnamed

class MutablePropertyImpl<D, E, V>(
        container : DeclarationContainer,
        descriptor: PropertyDescriptor
) : PropertyDescriptorBase<D, E, V>(container, descriptor) {
    private val _setter = ReflectProperties.lazy { Setter(this) }

    val setter: Setter<D, E, V>
        get() = _setter()

    fun setValue(fst: D, snd: E, value: V) {
        setter.call(fst, snd, value)
    }

    class Setter<D, E, V>(
            override val property: MutablePropertyImpl<D, E, V>
    ) : PropertySetterBase.Setter<V>(), Function3<D, E, V, Unit> {
        override fun invoke(arg0: D, arg1: E, arg2: V) {
            property.setValue(arg0, arg1, arg2)
        }
    }
}
