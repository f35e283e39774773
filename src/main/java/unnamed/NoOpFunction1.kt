/*
 * Shared one-argument function object; invoke forwards to accept, which does nothing.
 */
package unnamed

import kotlin.jvm.internal.Lambda

internal object NoOpFunction1 : Lambda<Unit>(1), Function1<Any?, Unit> {
	override fun invoke(p1: Any?) {
		return accept(p1)
	}

	fun accept(t: Any?) {}
}
