/*
 * Immutable snapshot of network connectivity, metering and roaming flags.
 */
package trackers;

public record NetworkState(boolean isConnected, boolean isMetered, boolean isNotRoaming) {
}
