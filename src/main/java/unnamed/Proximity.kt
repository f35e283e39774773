/*
 * Lists four proximity states: nearby, not nearby, irrelevant and unknown.
 */
package unnamed

enum class Proximity {
    NEARBY, NOT_NEARBY, IRRELEVANT, UNKNOWN;
}
