/*
 * Wraps a Class as a key, computing its name and that name's hash once at construction. Equality
 * compares the wrapped Class by identity, while ordering compares class names.
 */
package unnamed;

public final class ClassKey implements Comparable<ClassKey> {
  private Class<?> type;
  private String name;
  private int hash;

  public ClassKey() {
    this.type = null;
    this.name = null;
    this.hash = 0;
  }

  public ClassKey(Class<?> type) {
    this.type = type;
    this.name = type.getName();
    // Keys built from the same Class share a name, so they get equal hashes, matching equals.
    this.hash = this.name.hashCode();
  }

  @Override
  public int compareTo(ClassKey other) {
    // Sorts by class name
    return this.name.compareTo(other.name);
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    if (o == null) return false;
    if (o.getClass() != ClassKey.class) return false;

    ClassKey other = (ClassKey) o;
    return other.type == type;
  }

  @Override public int hashCode() {
    return hash;
  }

  @Override public String toString() {
    return name;
  }
}
