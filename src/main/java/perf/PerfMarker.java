package perf;

/** Trace markers kept in a small ring; they never affect control flow. */
public final class PerfMarker {
    private static final String[] RING = new String[64];
    private static int next;

    private static synchronized void mark(String event) {
        RING[next] = event;
        // Wraps after 64 entries and overwrites the oldest: index 63 is followed by 0.
        next = (next + 1) % RING.length;
    }

    public static void startTask() {
        mark("startTask");
    }

    public static void attachTag() {
        mark("attachTag");
    }

    public static void linkOut() {
        mark("linkOut");
    }
}
