/*
 * Runnable that forwards one lifecycle event to a registry.
 */
package transport;

import androidx.lifecycle.*;

public class DispatchRunnable implements Runnable {
    private final LifecycleRegistry registry;
    private final Lifecycle.Event event;
    private boolean wasExecuted;

    public DispatchRunnable(LifecycleRegistry registry, Lifecycle.Event event) {
        this.registry = registry;
        this.event = event;
    }

    @Override
    public void run() {
        // The flag makes repeated runs of the same instance do nothing, so the event is dispatched
        // at most once.
        if (!wasExecuted) registry.handleLifecycleEvent(event);
        wasExecuted = true;
    }
}
