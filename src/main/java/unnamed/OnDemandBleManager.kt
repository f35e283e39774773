package unnamed

/**
 * A Bluetooth on-demand location's gate opener, as the session screens call it: the entrance
 * gate's token, the entrance gate and the exit gate of a started session (its ticket id). Each
 * integration (Dalmedex, Flash, Vend) opens its own kind of gate.
 */
abstract class OnDemandBleManager {

    /** The token shown to the gate's reader instead of opening over Bluetooth; none by default. */
    open suspend fun getEntranceGateToken(): String? = null

    abstract suspend fun openEntranceGate(): AuthResult

    abstract suspend fun openExitGate(entryId: Long): AuthResult
}

/** The exit gate's answer is the same result as the entrance gate's. */
typealias OnDemandGateResponse = AuthResult
