package unnamed

/** Classes that inherit from this interface can be iterated over in a 'for' loop */
public interface TypedIterable<out T> {
    /** Returns an iterator over the elements of this object. */
    public operator fun iterator(): Iterator<T>
}
