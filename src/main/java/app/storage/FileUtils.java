/*
 * Helpers that close a resource while discarding every failure, and that read the system memory
 * snapshot.
 */
package app.storage;

import android.app.ActivityManager;
import android.content.Context;

import java.io.Closeable;

public final class FileUtils {
    /**
     * A null argument is skipped, and any Throwable raised by close, even an Error, is swallowed.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * The MemoryInfo is filled in place by the system service and then returned.
     */
    public static ActivityManager.MemoryInfo getMemoryInfo(Context c) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
