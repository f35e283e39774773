/*
 * Collects setter-value pairs side by side in two arrays of fixed capacity for a call context,
 * then applies them.
 */
package unnamed

internal class ParameterBuffer(@JvmField val callContext: CallContext, capacity: Int) {

	private var size = 0

	private val values = arrayOfNulls<Any>(capacity)

	private val setters = arrayOfNulls<ParameterSetter<*>>(capacity)

	/**
	 * Once capacity is reached, the next add throws ArrayIndexOutOfBoundsException.
	 */
	fun add(x: ParameterSetter<*>, value: Any?) {
		values[size] = value
		setters[size++] = x
	}

	// Applied in reverse order of addition
	fun applyAll(context: CallContext) {
		var i = setters.size - 1
		while (i >= 0) {
			setters[i]!!.applyTo(context, values[i])
			i--
		}
	}
}
