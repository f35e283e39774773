/*
 * Models a keyed visibility node with an optional parent. Comparison, the visible check and
 * toString all delegate to its state.
 */
package unnamed

abstract class Visibility2 protected constructor() {

	abstract val key: String

	abstract val state: VisibilityState

	abstract val parent: Visibility2?

	abstract fun isVisibleFor(
		viewport: Viewport,
		settings: VisibilityConfig,
		target: ViewTarget
	): Boolean

	fun compare(visibility: Visibility2): Int? {
		return state.compare(visibility.state)
	}

	fun isVisible(): Boolean {
		return state.isVisible()
	}

	final override fun toString() = state.toString()
}
