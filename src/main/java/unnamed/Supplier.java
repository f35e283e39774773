package unnamed;

/**
 * Provides instances of {@code T}.
 *
 * @param <T> The type of supplied instances
 */
public interface Supplier<T> {

  /**
   * Called for each instance requested; implementations decide whether results are shared.
   */
  T provide();
}
