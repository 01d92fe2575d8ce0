/*
 * Immutable description of a bundle whose equality and hash both cover all five fields.
 */
package bundle;

import java.util.Objects;

public class BundleMetadata {
    public final String bundleId;
    public final int schemaVersion, totalDocuments;
    public final SnapshotVersion createTime;
    public final long totalBytes;

    public BundleMetadata(String bundleId, int schemaVersion, SnapshotVersion createTime, int totalDocuments, long totalBytes) {
        this.bundleId = bundleId;
        this.schemaVersion = schemaVersion;
        this.createTime = createTime;
        this.totalDocuments = totalDocuments;
        this.totalBytes = totalBytes;
    }

    /**
     * Compares field by field; bundleId and createTime are dereferenced on this side, so a null in
     * either throws instead of comparing.
     */
    public boolean equals(Object o) {
        return o instanceof BundleMetadata m && bundleId.equals(m.bundleId) && schemaVersion == m.schemaVersion
                && createTime.equals(m.createTime) && totalDocuments == m.totalDocuments && totalBytes == m.totalBytes;
    }

    /**
     * Objects.hash covers the same five fields as equals, which keeps the two consistent in
     * hash-based collections.
     */
    public int hashCode() { return Objects.hash(bundleId, schemaVersion, createTime, totalDocuments, totalBytes); }
}
