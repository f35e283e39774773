package unnamed;

/**
 * Decides whether two subjects are equivalent.
 */
public interface EquivalenceCheck
{
  /**
   * @param t1 The first subject.
   * @param t2 The second subject.
   *
   * @return Whether {@code t1} is equivalent to {@code t2}.
   */
  boolean areEquivalent(EquivalenceSubject t1, EquivalenceSubject t2);
}
