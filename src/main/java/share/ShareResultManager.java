package share;

import io.flutter.plugin.common.MethodChannel;

/** Holds the one share call that waits for the share sheet's result. */
public class ShareResultManager {
    private MethodChannel.Result pending;

    public synchronized boolean setCallback(MethodChannel.Result result) {
        if (pending == null) {
            pending = result;
            return true;
        }
        result.error("Share callback error", "prior share-sheet did not call back", null);
        return false;
    }
}
