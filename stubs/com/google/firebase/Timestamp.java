// Stand-in for Firebase's Timestamp: seconds (a) and nanoseconds (b) since the epoch.
package com.google.firebase;

public final class Timestamp {
    public final long a;
    public final int b;

    public Timestamp(long seconds, int nanoseconds) {
        if (nanoseconds < 0 || nanoseconds > 999999999) throw new IllegalArgumentException("Nanoseconds out of range: " + nanoseconds);
        a = seconds;
        b = nanoseconds;
    }

    public boolean equals(Object o) { return o instanceof Timestamp t && a == t.a && b == t.b; }
    public int hashCode() { return 31 * Long.hashCode(a) + b; }
}
