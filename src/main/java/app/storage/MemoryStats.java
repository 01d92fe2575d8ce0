/*
 * Lazily created singleton that holds the latest memory samples and a listener. The static default
 * baseline is captured once, when the class is initialised.
 */
package app.storage;

public class MemoryStats {
    public static long defaultBaseline = System.currentTimeMillis();
    private static MemoryStats instance;

    public MemoryListener listener;
    public long baseline;
    public long appMemory;
    public long systemMemory;

    /**
     * Synchronized, so only one instance is ever created, even on concurrent first calls.
     */
    public static synchronized MemoryStats getInstance() {
        if (instance == null) {
            instance = new MemoryStats();
        }
        return instance;
    }
}
