package support;

import android.util.Log;

public final class Logger {
    public static void t(int priority, String msg) {
        Log.println(priority, "FlurryAgent", msg);
    }

    public static void u(int priority, String msg, Throwable t) {
        t(priority, msg + "\n" + Log.getStackTraceString(t));
    }
}
