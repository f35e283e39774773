package unnamed

/**
 * Represents the behavior to apply when the respective diagnostic is encountered.
 *
 */
enum class DiagnosticLevel(val label: String) {

    /** Ignore the diagnostic. */
    IGNORE("ignore"),
    /** Report the diagnostic as a warning. */
    WARN("warn"),
    /**
     * STRICT has no predicate of its own; compare against it directly.
     */
    STRICT("strict");

    /**
     * Determines whether this diagnostic level is [.IGNORE].
     *
     * @return `true` if this diagnostic level is `IGNORE`, `false` otherwise.
     */
    val isIgnore: Boolean
        get() = IGNORE == this

    /**
     * Determines whether this diagnostic level is [.WARN].
     *
     * @return `true` if this diagnostic level is `WARN`, `false` otherwise.
     */
    val isWarn: Boolean
        get() = WARN == this

    /**
     * Lets extension members be declared on DiagnosticLevel.Companion.
     */
    companion object
}
