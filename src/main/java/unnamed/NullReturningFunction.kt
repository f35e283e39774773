/*
 * Shared one-argument function object that ignores its argument and returns null.
 */
package unnamed

import kotlin.jvm.internal.Lambda

internal object NullReturningFunction : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
	 override fun invoke(p1: Any?): Nothing? {
		return null
	}
}
