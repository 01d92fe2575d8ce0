/*
 * Writes into a stats object whose concrete type depends on kind, triggered by numbered lifecycle
 * events.
 */
package app.storage;

import android.app.Activity;
import android.app.ActivityManager;

/** Kind 0 updates MemoryStats on resume/stop; kind 1 stamps SessionStats on every event. */
public class MemoryListener {
    private final Object stats;
    private final int kind;

    public MemoryListener(Object stats, int kind) {
        this.stats = stats;
        this.kind = kind;
    }

    public void onLifecycleEvent(Activity a, int event) {
        if (kind == 1) {
            ((SessionStats) stats).lastNanos = System.nanoTime();
        } else if (event == 2 || event == 4) {
            // For any kind other than 1, stats must be a MemoryStats, or this cast throws.
            MemoryStats memoryStats = (MemoryStats) stats;
            Runtime runtime = Runtime.getRuntime();
            ActivityManager.MemoryInfo info = FileUtils.getMemoryInfo(a);
            // App memory is the heap in use: 64 MB total with 16 MB free records 48 MB. System
            // memory is total minus available in the same way.
            memoryStats.appMemory = runtime.totalMemory() - runtime.freeMemory();
            memoryStats.systemMemory = info.totalMem - info.availMem;
        }
    }
}
