package share;

import io.flutter.plugin.common.MethodChannel;

/** Holds the one share call that waits for the share sheet's result. */
public class ShareResultManager {
    private MethodChannel.Result pending;

    public synchronized boolean setCallback(MethodChannel.Result result) {
        // Only one call may wait; a second is answered with an error at once, and the first keeps
        // waiting.
        if (pending == null) {
            pending = result;
            return true;
        }
        result.error("Share callback error", "prior share-sheet did not call back", null);
        return false;
    }

    /** Answers the waiting share call with the share sheet's outcome; does nothing when none waits. */
    public synchronized void onShareResult(String value) {
        if (pending == null) return;
        MethodChannel.Result r = pending;
        // Cleared before answering, so a new share can register even if success throws.
        pending = null;
        r.success(value);
    }
}
