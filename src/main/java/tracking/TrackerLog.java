/*
 * Holds the log tag shared by the constraint tracking code.
 */
package tracking;

public final class TrackerLog {
    public static final String TAG = "WorkConstraintsTracker";
}
