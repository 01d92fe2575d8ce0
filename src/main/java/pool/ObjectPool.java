/*
 * Keeps released objects in a fixed array of maxPoolSize slots. release is synchronized, so
 * concurrent callers cannot corrupt size.
 */
package pool;

/** Bounded pool of released instances. */
public class ObjectPool {
    private final Object[] pool;
    private int size;

    public ObjectPool(int maxPoolSize, int kind) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        pool = new Object[maxPoolSize];
    }

    /**
     * Identity is checked before capacity. For example, with a full pool of size 2, releasing an
     * object already in it throws, while releasing a new one returns false.
     */
    public synchronized boolean release(Object instance) {
        for (int i = 0; i < size; i++) {
            if (pool[i] == instance) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        if (size == pool.length) {
            return false;
        }
        pool[size++] = instance;
        return true;
    }
}
