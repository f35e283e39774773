package unnamed

/**
 * Functional interface, so an instance can be a lambda and called with ().
 */
public fun interface Producer<out R> : Invokable<R> {
    public operator fun invoke(): R
}
