/*
 * Sealed set of result states in which only ActiveState reports success as true.
 */
package unnamed

sealed class ResultState(val success: Boolean) {
    object IdleState : ResultState(false)
    object ActiveState : ResultState(true)
    class ErrorState(error: String) : ResultState(false)
}
