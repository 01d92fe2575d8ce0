package constraints;

public record WorkSpec(String id, boolean requiresCharging, boolean requiresBatteryNotLow, boolean requiresStorageNotLow,
        int requiredNetworkType) {
    public static final int NETWORK_NOT_REQUIRED = 0, CONNECTED = 1, UNMETERED = 2, NOT_ROAMING = 3, METERED = 4;
}
