package unnamed

/**
 * Handler for an incoming throwable.
 */
abstract class ThrowableHandler : (Throwable) -> Unit {

    /**
     * Subclasses implement this; the class is also usable as a (Throwable) -> Unit callback.
     */
    abstract fun handle(throwable: Throwable)

}
