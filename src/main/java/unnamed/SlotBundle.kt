/*
 * Stores up to ten Int values in an array indexed by slot, with a bit mask in flags marking which
 * slots were set; getters fall back to per-slot defaults for unset slots, and copyFrom copies only
 * the other bundle's set slots.
 */
package unnamed

/**
 * Holds up to ten int values by slot index; each set slot has its bit set in [flags].
 */
class SlotBundle {
    private var flags = 0
    private val values: IntArray = IntArray(10)

    fun getValue(slot: Int): Int {
        // Ignores flags, so an unset slot reads 0 and an index outside 0..9 throws.
        return values[slot]
    }

    fun getSlot1(): Int {
        return if (hasSlot(1)) values[1] else -1
    }

    fun getSlot7(): Int {
        return if (hasSlot(7)) values[7] else 65535
    }

    fun getSlot4(): Int {
        return if (hasSlot(4)) values[4] else Int.MAX_VALUE
    }

    fun getSlot5OrDefault(defaultValue: Int): Int {
        return if (hasSlot(5)) values[5] else defaultValue
    }

    fun hasSlot(slot: Int): Boolean {
        // Parses as ((1 shl slot) and flags) != 0; with flags 0b10010, slot 4 gives 16 and 18 =
        // 16, so true.
        return 1 shl slot and flags != 0
    }

    fun size(): Int {
        return Integer.bitCount(flags)
    }

    fun copyFrom(other: SlotBundle) {
        for (slot in 0..9) {
            if (other.hasSlot(slot)) {
                setValue(slot, other.getValue(slot))
            }
        }
    }

    fun setValue(slot: Int, value: Int): SlotBundle {
        // Out-of-range slots are dropped silently, and this is returned either way for chaining.
        if (slot >= 0 && slot < values.size) {
            flags = flags or (1 shl slot)
            values[slot] = value
        }

        return this
    }

    companion object
}
