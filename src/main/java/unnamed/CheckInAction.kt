/*
 * Defines the three check-in actions as a fixed set of enum constants.
 */
package unnamed

enum class CheckInAction {
    IM_HERE,
    ADD_PHONE,
    SIGN_IN,
}
