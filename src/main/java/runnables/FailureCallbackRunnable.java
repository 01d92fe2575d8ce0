/*
 * When run, passes the stored reason code to the holder's delegate; the delegate must be a
 * FontsContract.FontRequestCallback, otherwise the cast throws ClassCastException.
 */
package runnables;

import android.provider.FontsContract;
import holders.DelegateHolder;

public class FailureCallbackRunnable implements Runnable {
    private final DelegateHolder holder;
    private final int reason;

    public FailureCallbackRunnable(DelegateHolder holder, int reason) {
        this.holder = holder;
        this.reason = reason;
    }

    public void run() {
        ((FontsContract.FontRequestCallback) holder.delegate).onTypefaceRequestFailed(reason);
    }
}
