/*
 * Keeps one shared instance of each stateless function object and hands out the true predicate and
 * the three-argument no-op.
 */
package unnamed

private val identity: Function1<Any?, Any?> = IdentityFunction

private val truePredicate: Function1<Any?, Boolean> = TruePredicate

private val nullFunction: Function1<Any?, Nothing?> = NullReturningFunction

private val noOp1: Function1<Any?, Unit> = NoOpFunction1

private val noOp2: Function2<Any?, Any?, Unit> = NoOpFunction2

private val noOp3 : Function3<Any?, Any?, Any?, Unit> = NoOpFunction3

/**
 * The unchecked cast holds for every T because the predicate never reads its argument.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> getTruePredicate(): Function1<T, Boolean> = truePredicate as Function1<T, Boolean>


internal fun getNoOp3() : Function3<Any?, Any?, Any?, Unit> = noOp3
