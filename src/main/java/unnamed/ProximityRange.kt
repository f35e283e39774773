/*
 * Lists proximity levels, each tagged with a number.
 */
package unnamed

/**
 * Declaration order differs from the numbers: Far has ordinal 0 but number 3.
 */
enum class ProximityRange(value: Int) {
    Far(3),
    Immediate(1),
    Near(2),
    Unknown(0)
}
