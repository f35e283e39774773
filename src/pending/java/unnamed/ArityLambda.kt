/*
 * Base for suspend lambdas that act as both a continuation and a function with a declared arity.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * Base class for lambda expressions on the byte code level.
 */
abstract class ArityLambda public constructor(
  public override val arity: Int,
  completion: Continuation<Any?>?
) : ContinuationImpl(completion), FunctionBase<Any?> {
  public constructor(arity: Int) : this(arity, null)

  /**
   * With no completion the lambda renders through reflection as a lambda; otherwise the
   * continuation's own string form is used.
   */
  override fun toString(): String =
    if (this.completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
