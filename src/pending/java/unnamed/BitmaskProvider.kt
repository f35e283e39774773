/*
 * Subclasses supply an int mask, and toString gives the class's simple name; EmptyMask returns
 * zero.
 */
package unnamed

abstract class BitmaskProvider {
	abstract fun getMask(): Int
	override fun toString(): String {
		return this.javaClass.simpleName
	}

	object EmptyMask: BitmaskProvider() {
		override fun getMask(): Int {
			return 0
		}
	}

	object ComputedMask: BitmaskProvider() {
		/**
		 * Computed once: bitmask with both excluded flags cleared.
		 */
		private val mask = FlagConstants.bitmask.and(
			FlagConstants.excludedFlag.or(
				FlagConstants.additionalExcludedFlag).inv())
		override fun getMask(): Int {
			return mask
		}
	}
}
