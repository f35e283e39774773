/*
 * Holds four GPIO pin levels as booleans, and toString prints them under the name EstimoteGpio.
 */
package unnamed

data class EstimoteGpioState(
        override val pin0: Boolean,
        override val pin1: Boolean,
        override val pin2: Boolean,
        override val pin3: Boolean
) : GpioState {
    override fun toString(): String {
        return "EstimoteGpio(pin0=$pin0, pin1=$pin1, pin2=$pin2, pin3=$pin3)"
    }
}
