// Stand-in for Firebase's Timestamp: seconds and nanoseconds since the epoch.
package com.google.firebase;

public final class Timestamp {
    public final long seconds;
    public final int nanoseconds;

    /**
     * Seconds go unchecked; Firebase's Timestamp also rejects years outside 1 to 9999.
     */
    public Timestamp(long seconds, int nanoseconds) {
        if (nanoseconds < 0 || nanoseconds > 999999999) throw new IllegalArgumentException("Nanoseconds out of range: " + nanoseconds);
        this.seconds = seconds;
        this.nanoseconds = nanoseconds;
    }

    public boolean equals(Object o) { return o instanceof Timestamp t && seconds == t.seconds && nanoseconds == t.nanoseconds; }
    public int hashCode() { return 31 * Long.hashCode(seconds) + nanoseconds; }
}
