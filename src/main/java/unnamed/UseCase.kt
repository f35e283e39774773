package unnamed

/**
 * A suspending use case: one call with its parameters gives one result.
 */
abstract class UseCase<P, R> {
    abstract suspend operator fun invoke(params: P): R
}
