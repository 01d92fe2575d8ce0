/*
 * One controller for several constraints, chosen by type: 0 charging, 1 battery not low, 4 storage
 * not low, 2 connected network, and any other type an unmetered network.
 */
package constraints;

import trackers.*;

public class TrackerController extends ConstraintController {
    public final int type;

    public TrackerController(ConstraintTracker tracker, int type) {
        super(tracker);
        this.type = type;
    }

    @Override
    public boolean hasConstraint(WorkSpec ws) {
        return type == 0 ? ws.requiresCharging() : type == 1 ? ws.requiresBatteryNotLow() : type == 4 ? ws.requiresStorageNotLow()
                : ws.requiredNetworkType() == (type == 2 ? WorkSpec.CONNECTED : WorkSpec.UNMETERED);
    }

    @Override
    public boolean isConstrained(Object value) {
        // A network value is constrained when disconnected, or when metered for type 3. Any other
        // value is a Boolean, where false means constrained.
        return value instanceof NetworkState ns ? !ns.isConnected() || type == 3 && ns.isMetered() : !(Boolean) value;
    }
}
