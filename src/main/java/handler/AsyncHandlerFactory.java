package handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Creates a Handler on the looper whose messages bypass synchronization barriers.
 */
public final class AsyncHandlerFactory {
    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }
}
