package failure;

import android.content.Context;

/** Drops the pending-operation state kept for a context once its task fails. */
public final class ContextCallbacks {
    public static void onTaskFailed(Context context) {
        if (context != null) {
            // Clears every key in this preferences file, and apply writes asynchronously. A null
            // context is ignored.
            context.getSharedPreferences("failure.ContextCallbacks", Context.MODE_PRIVATE).edit().clear().apply();
        }
    }
}
