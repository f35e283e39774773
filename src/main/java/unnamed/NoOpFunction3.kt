/*
 * Shared three-argument function object that does nothing: invoke hands all three arguments to the
 * empty accept.
 */
package unnamed

import kotlin.jvm.internal.Lambda

internal object NoOpFunction3 : Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit> {
	override fun invoke(one: Any?, two: Any?, three: Any?) {
		accept(one, two, three)
	}

	fun accept(one: Any?, two: Any?, three: Any?) {}
}
