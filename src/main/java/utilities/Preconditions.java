/*
 * Static helpers: a false condition throws IllegalStateException with the message, and
 * newPendingResult wraps a fresh completion source.
 */
package utilities;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class Preconditions {
    public static void check(String message, boolean condition) {
        if (!condition) throw new IllegalStateException(message);
    }

    public static PendingResult newPendingResult() { return new PendingResult(new TaskCompletionSource()); }
}
