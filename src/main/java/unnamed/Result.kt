package unnamed

import java.io.Serializable

/**
 * A success stores its value directly, while a failure wraps the exception in Failure. isSuccess
 * and isFailure just test for that wrapper.
 */
@JvmInline
value class Result<out T> @PublishedApi internal constructor(
  @PublishedApi
  internal val value: Any?
) : Serializable {
  // discovery

  /**
   * Returns `true` if this instance represents a successful outcome.
   * In this case [isFailure] returns `false`.
   */
  public val isSuccess: Boolean get() = value !is Failure

  /**
   * Returns `true` if this instance represents a failed outcome.
   * In this case [isSuccess] returns `false`.
   */
  public val isFailure: Boolean get() = value is Failure

  // value & exception retrieval

  /**
   * Returns the encapsulated exception if this instance represents [failure][isFailure] or `null`
   * if it is [success][isSuccess].
   */
  public fun exceptionOrNull(): Throwable? = when (value) {
    is Failure -> value.exception
    else -> null
  }

  /**
   * Returns a string `Success(v)` if this instance represents [success][Result.isSuccess]
   * where `v` is a string representation of the value or a string `Failure(x)` if
   * it is [failure][isFailure] where `x` is a string representation of the exception.
   */
  public override fun toString(): String =
    when (value) {
      is Failure -> value.toString() // "Failure($exception)"
      else -> "Success($value)"
    }

  /**
   * Left empty so extension members can be declared on Result itself.
   */
  public companion object

  /**
   * Serializable so a failed Result can be serialized; the wrapped exception must be serializable
   * too.
   */
  internal class Failure(
    @JvmField
    public val exception: Throwable
  ) : Serializable {
    /**
     * Relies on the exception's equals. For a plain Throwable that is identity, so distinct but
     * equal-looking exceptions differ.
     */
    override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
    override fun hashCode(): Int = exception.hashCode()
    override fun toString(): String = "Failure($exception)"
  }
}
