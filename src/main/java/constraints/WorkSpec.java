/*
 * Work requirements; requiredNetworkType holds one of the codes below, and controllers match on
 * it.
 */
package constraints;

public record WorkSpec(String id, boolean requiresCharging, boolean requiresBatteryNotLow, boolean requiresStorageNotLow,
        int requiredNetworkType) {
    public static final int CONNECTED = 1, UNMETERED = 2, NOT_ROAMING = 3, METERED = 4;
}
