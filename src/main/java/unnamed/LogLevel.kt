/*
 * Log levels in declared order from NONE to TRACE, which fixes their ordinals.
 */
package unnamed

enum class LogLevel {
    NONE,
    WTF,
    ERROR,
    WARN,
    INFO,
    DEBUG,
    TRACE
}
