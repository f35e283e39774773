/*
 * Commands to start, stop, or stop and also reset a replay cache.
 */
package unnamed

enum class ReplayCacheAction {
    START, STOP, STOP_AND_RESET_REPLAY_CACHE
}
