/*
 * Shares one state value among constraint listeners. Tracking starts when the first listener
 * arrives and stops when the last one leaves. A new listener gets the current state at once, and
 * later changes go to every listener.
 */
package trackers;

import constraints.ConstraintController;
import java.util.*;

public class ConstraintTracker {
    private final Set<ConstraintController> listeners = new LinkedHashSet<>();
    private Object state;

    public ConstraintTracker(Object initialState) { state = initialState; }

    public synchronized void addListener(ConstraintController l) {
        // A duplicate add returns early, so that listener is not notified twice and tracking is
        // not restarted.
        if (!listeners.add(l)) return;
        if (listeners.size() == 1) startTracking();
        l.onConstraintChanged(state);
    }

    public synchronized void removeListener(ConstraintController l) {
        if (listeners.remove(l) && listeners.isEmpty()) stopTracking();
    }

    public void setState(Object s) {
        List<ConstraintController> copy;
        synchronized (this) {
            // An equal state is dropped, so repeating the same update notifies no one.
            if (Objects.equals(state, s)) return;
            state = s;
            // The snapshot is taken under the lock, so listeners added or removed during
            // notification do not disturb the loop.
            copy = new ArrayList<>(listeners);
        }
        // Unlocked, as listeners lock their holder.
        for (ConstraintController l : copy) l.onConstraintChanged(s);
    }

    protected void startTracking() {}

    protected void stopTracking() {}
}
