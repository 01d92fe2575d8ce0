/*
 * Wraps a Timestamp and delegates equality and hashing to it, so two versions match exactly when
 * their timestamps do.
 */
package bundle;

import com.google.firebase.Timestamp;

public class SnapshotVersion {
    public final Timestamp timestamp;

    public SnapshotVersion(Timestamp timestamp) { this.timestamp = timestamp; }
    public boolean equals(Object o) { return o instanceof SnapshotVersion v && timestamp.equals(v.timestamp); }
    public int hashCode() { return timestamp.hashCode(); }
}
