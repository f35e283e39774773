/*
 * Wraps a gateway command reply and turns its numeric error code into a GateException.
 */
package io.belrirel.sdk.sessions

import io.belrirel.sdk.exception.gate.GateException
import io.belrirel.sdk.exception.gate.InvalidRequestGateException
import io.belrirel.sdk.exception.gate.LoopNotArmedGateException
import io.belrirel.sdk.exception.gate.NotPermittedGateException

class CommandResponse(
        val payload: String? = null,
        val success: Boolean = false,
        val error: Int = -1,
        val gateError: String? = null
) {

    /**
     * Maps codes 0 to 3 to specific gate exceptions; any other code, including the default -1,
     * gives null.
     */
    private fun forNumber(value: Int): GateException? {
        return when (value) {
            0 -> GateException("INTERNAL")
            1 -> NotPermittedGateException()
            2 -> InvalidRequestGateException()
            3 -> LoopNotArmedGateException()
            else -> null
        }
    }

    /**
     * Builds a new exception on every read, so two reads never return the same instance.
     */
    val exception: GateException?
        get() = forNumber(error)
}
