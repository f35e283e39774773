/*
 * Holds up to a fixed number of reusable instances in an array used as a stack. add pushes onto
 * the end, and pop returns the most recently added instance.
 */
package unnamed;

public class ObjectPool<T> implements InstancePool<T> {
    private int poolSize;
    private final Object[] items;

    public ObjectPool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        } else {
            this.items = new Object[maxPoolSize];
        }
    }

    /**
     * Scans only the filled slots and compares by identity, so an equal but distinct object is not
     * treated as a duplicate.
     */
    private boolean contains(T instance) {
        int i = 0;

        while(true) {
            if (i >= this.poolSize) {
                return false;
            }

            if (this.items[i] == instance) {
                return true;
            }

            ++i;
        }
    }

    @Override
    public boolean add(T instance) {
        if (this.contains(instance)) {
            throw new IllegalStateException("Already in the pool!");
        } else {
            int i = this.poolSize;
            Object[] pool = this.items;
            // A full pool rejects the instance by returning false; with capacity 2, adding a and b
            // succeeds and adding c returns false.
            if (i < pool.length) {
                pool[i] = instance;
                ++this.poolSize;
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public T pop() {
        int size = this.poolSize;
        // An empty pool returns null. The vacated slot is cleared so the pool no longer references
        // the popped object.
        if (size > 0) {
            int last = size - 1;
            Object[] pool = this.items;
            Object instance = pool[last];
            pool[last] = null;
            --this.poolSize;
            return (T) instance;
        } else {
            return null;
        }
    }
}
