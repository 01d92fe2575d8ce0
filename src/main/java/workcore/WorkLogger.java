/*
 * Level-filtered logger with a shared instance at debug level. Debug messages are written only
 * when the minimum level is at or below Log.DEBUG.
 */
package workcore;

import android.util.Log;

public class WorkLogger {
    private static final WorkLogger INSTANCE = new WorkLogger(Log.DEBUG);
    private final int minimumLevel;

    public WorkLogger(int minimumLevel) { this.minimumLevel = minimumLevel; }

    public static WorkLogger get() { return INSTANCE; }

    public void debug(String tag, String message) {
        if (minimumLevel <= Log.DEBUG) Log.d(tag, message);
    }
}
