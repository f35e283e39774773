/*
 * Shared two-argument function object; invoke forwards both arguments to accept, which does
 * nothing.
 */
package unnamed

import kotlin.jvm.internal.Lambda

internal object NoOpFunction2 : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
	override fun invoke(p1: Any?, p2: Any?) {
		return accept(p1, p2)
	}

	fun accept(t: Any?, u: Any?) {}
}
