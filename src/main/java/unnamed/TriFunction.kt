package unnamed

/**
 * Three-argument counterpart of Kotlin's FunctionN types, extending Function<R>.
 */
public interface TriFunction<T1, T2, T3, R> : Function<R> {
    /** Invokes the function with the specified arguments. */
    public fun invoke(t1: T1, t2: T2, t3: T3): R
}
