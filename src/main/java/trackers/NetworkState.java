package trackers;

public record NetworkState(boolean isConnected, boolean isValidated, boolean isMetered, boolean isNotRoaming) {
}
