/*
 * Shared function object that returns its argument unchanged, null included.
 */
package unnamed

import kotlin.jvm.internal.Lambda

internal object IdentityFunction : Lambda<Any?>(1), Function1<Any?, Any?> {
	override fun invoke(p1: Any?): Any? {
		return p1
	}
}
