/*
 * Handlers registered before provide are queued and run by provide. Later handlers run at once,
 * inside whenAvailable, with the stored value.
 */
package deferred;

import java.util.ArrayList;
import java.util.List;

/** A value that arrives later; handlers run once it is provided. */
public class DeferredProvider {
    private final List<Handler> pending = new ArrayList<>();
    private boolean provided;
    private Object value;

    public synchronized void whenAvailable(Handler h) {
        if (provided) {
            h.onAvailable(value);
        } else {
            pending.add(h);
        }
    }

    public void provide(Object value) {
        List<Handler> handlers;
        synchronized (this) {
            provided = true;
            this.value = value;
            // The handlers are copied and cleared under the lock but invoked outside it, so other
            // threads are not held up while they run.
            handlers = new ArrayList<>(pending);
            // A second provide replaces the value but finds no pending handlers to run.
            pending.clear();
        }
        for (Handler h : handlers) {
            h.onAvailable(value);
        }
    }

    public interface Handler {
        void onAvailable(Object value);
    }
}
