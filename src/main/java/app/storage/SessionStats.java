/*
 * Lazily created singleton holding a listener and start and last timestamps in nanoseconds.
 */
package app.storage;

public class SessionStats {
    private static SessionStats instance;

    public MemoryListener listener;
    public long startNanos;
    public long lastNanos;

    /**
     * Synchronized, so concurrent first calls share a single instance.
     */
    public static synchronized SessionStats getInstance() {
        if (instance == null) {
            instance = new SessionStats();
        }
        return instance;
    }
}
