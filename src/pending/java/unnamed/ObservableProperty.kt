/*
 * Stores a value for property delegation and lets subclasses veto or react to writes: setValue
 * asks beforeChange first and returns unchanged if it yields false; otherwise it stores the value
 * and then calls afterChange with the old and new values.
 */
package unnamed

abstract class ObservableProperty<V>(initialValue: V) :
    ReadWriteDelegate<Any?, V> {

    private var value = initialValue

    public override fun getValue(thisRef: Any?, property: ValueProvider<*>): V = this.value

    public override fun setValue(thisRef: Any?, property: ValueProvider<*>, value: V) {
        val oldValue = this.value
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }

    protected open fun beforeChange(
        property: ValueProvider<*>,
        oldValue: V,
        newValue: V
    ): Boolean = true

    protected open fun afterChange(
        property: ValueProvider<*>,
        oldValue: V,
        newValue: V
    ): Unit {}

}
