package unnamed

/** A [Stoppable] that always reports state 0 and does nothing when stopped. */
internal object NoOpTelemetry : Stoppable {
    /**
     * State is always 0. stop() has no effect and can be called any number of times.
     */
    private const val DEFAULT_CODE = 0
    override val state: Int get() = DEFAULT_CODE
    override fun stop() = Unit
}
