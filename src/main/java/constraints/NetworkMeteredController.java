/*
 * Applies to specs that require a metered network; they stay constrained unless the network is
 * both connected and metered.
 */
package constraints;

import trackers.*;

public class NetworkMeteredController extends ConstraintController {
    public NetworkMeteredController(ConstraintTracker tracker) { super(tracker); }

    @Override
    public boolean hasConstraint(WorkSpec ws) { return ws.requiredNetworkType() == WorkSpec.METERED; }

    @Override
    public boolean isConstrained(Object value) { return !((NetworkState) value).isConnected() || !((NetworkState) value).isMetered(); }
}
