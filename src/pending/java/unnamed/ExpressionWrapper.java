package unnamed;

/**
 * Wraps a value and resolves it against a context through ExpressionSupport.
 */
final class ExpressionWrapper implements ValueSource {
  private final Object value;

  private ExpressionWrapper(final Object value) {
    this.value = value;
  }

  public static ValueSource of(final Object o) {
    return new ExpressionWrapper(o);
  }

  @Override public Object resolve(ResolveContext cv) {
    // Nothing is resolved until resolve runs, and then against the caller's context each time.
    return ExpressionSupport.access$6700(value, cv);
  }
}
