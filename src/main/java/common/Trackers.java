/*
 * Groups four trackers into one value; the battery-not-low one is a BroadcastReceiverTracker.
 */
package common;

import trackers.*;

public record Trackers(ConstraintTracker batteryChargingTracker, BroadcastReceiverTracker batteryNotLowTracker,
        ConstraintTracker storageNotLowTracker, ConstraintTracker networkStateTracker) {
}
