/*
 * Writes messages to logcat under one fixed tag; the Throwable overload appends the stack trace
 * after a newline.
 */
package support;

import android.util.Log;

public final class Logger {
    public static void log(int priority, String msg) {
        Log.println(priority, "FlurryAgent", msg);
    }

    public static void log(int priority, String msg, Throwable t) {
        log(priority, msg + "\n" + Log.getStackTraceString(t));
    }
}
