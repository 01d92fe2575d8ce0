/*
 * Deferred callback: for kind 0 it gives the typeface value to the FontRequestCallback held as the
 * target's delegate.
 */
package helpers;

import android.graphics.Typeface;
import android.provider.FontsContract;
import holders.DelegateHolder;

public class CallbackRunnable implements Runnable {
    private final int kind;
    private final Object target;
    private final Object value;

    public CallbackRunnable(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    public void run() {
        if (kind != 0) {
            // The kind is checked when run, not when constructed, so a bad kind fails on the
            // thread that runs this.
            throw new IllegalStateException("Unknown kind " + kind);
        }
        ((FontsContract.FontRequestCallback) ((DelegateHolder) target).delegate).onTypefaceRetrieved((Typeface) value);
    }
}
