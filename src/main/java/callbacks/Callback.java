/*
 * Applies a write to the holder's primary logger and reports the outcome to the pending result;
 * kind and merge are not read.
 */
package callbacks;

import app.storage.ComponentHolder;
import core.*;
import snapshot.Node;
import utilities.PendingResult;

/** Kind 15: applies a set-value write, then completes the result. */
public record Callback(int kind, ComponentHolder holder, Node value, PendingResult result, boolean merge) implements Runnable {
    public void run() {
        // Every exception is caught, so the result is always completed: with null on success, or
        // with the exception otherwise.
        Exception error = null;
        try {
            ((WriteLogger) holder.primary).applyWrite((WriteKey) holder.aux, value);
        } catch (Exception e) {
            error = e;
        }
        result.complete(error);
    }
}
