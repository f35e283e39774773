/*
 * Shared predicate that accepts everything; invoke delegates to test, which returns true.
 */
package unnamed

import kotlin.jvm.internal.Lambda

internal object TruePredicate : Lambda<Boolean>(1), Function1<Any?, Boolean> {
	override fun invoke(p1: Any?): Boolean {
		return test(p1)
	}

	fun test(t: Any?): Boolean {
		return true
	}
}
