/*
 * Applies to specs whose network type is NOT_ROAMING; they stay constrained until the network is
 * both connected and not roaming.
 */
package constraints;

import trackers.*;

public class NetworkNotRoamingController extends ConstraintController {
    public NetworkNotRoamingController(ConstraintTracker tracker) { super(tracker); }

    @Override
    public boolean hasConstraint(WorkSpec ws) { return ws.requiredNetworkType() == WorkSpec.NOT_ROAMING; }

    @Override
    public boolean isConstrained(Object value) { return !((NetworkState) value).isConnected() || !((NetworkState) value).isNotRoaming(); }
}
