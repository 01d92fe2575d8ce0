/*
 * Base for controllers that follow one constraint across a set of work specs. replace keeps the
 * specs a subclass says carry the constraint, and subscribes to the tracker only while any match.
 * onConstraintChanged stores each new tracker value. Both then report to the ConstraintsCallback
 * held in the callback holder, under that holder's tertiary lock.
 */
package constraints;

import app.storage.ConfigHolder;
import java.util.*;
import tracking.ConstraintsCallback;
import trackers.ConstraintTracker;

public abstract class ConstraintController {
    public final ConstraintTracker tracker;
    /**
     * Last tracker value; it is null until the first change, and updateCallback treats null as
     * constrained.
     */
    public volatile Object currentValue;
    public ConfigHolder callback;
    public final List<Object> matchingWorkSpecs = new ArrayList<>();
    public final List<String> matchingWorkSpecIds = new ArrayList<>();

    protected ConstraintController(ConstraintTracker tracker) { this.tracker = tracker; }

    public abstract boolean hasConstraint(WorkSpec ws);

    public abstract boolean isConstrained(Object value);

    public void replace(Collection<?> workSpecs) {
        matchingWorkSpecs.clear();
        matchingWorkSpecIds.clear();
        for (Object o : workSpecs) {
            WorkSpec ws = (WorkSpec) o;
            if (hasConstraint(ws)) {
                matchingWorkSpecs.add(ws);
                matchingWorkSpecIds.add(ws.id());
            }
        }
        if (matchingWorkSpecs.isEmpty()) tracker.removeListener(this); else tracker.addListener(this);
        // Reports at once with the stored value, so new matches get a status without waiting for a
        // change.
        updateCallback(callback, currentValue);
    }

    public void updateCallback(ConfigHolder callback, Object currentValue) {
        if (matchingWorkSpecs.isEmpty() || callback == null) return;
        synchronized (callback.tertiary) {
            ConstraintsCallback cb = (ConstraintsCallback) callback.primary;
            // Copied so the filter below leaves the stored id list intact.
            List<String> ids = new ArrayList<>(matchingWorkSpecIds);
            // A missing reading counts as not met for every matching id.
            if (currentValue == null || isConstrained(currentValue)) {
                cb.onAllConstraintsNotMet(ids);
            } else {
                // An id is reported as met only if the holder says all its constraints are met;
                // for example, ids [a, b] with b blocked elsewhere report [a].
                ids.removeIf(id -> !callback.areAllConstraintsMet(id));
                cb.onAllConstraintsMet(ids);
            }
        }
    }

    public void onConstraintChanged(Object newValue) {
        currentValue = newValue;
        updateCallback(callback, newValue);
    }
}
