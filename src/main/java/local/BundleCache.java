/*
 * Interface that stores and fetches named queries by name and bundle metadata by bundle id.
 */
package local;

import bundle.*;

public interface BundleCache {
    void saveNamedQuery(NamedQuery q);
    NamedQuery getNamedQuery(String name);
    void saveBundleMetadata(BundleMetadata m);
    BundleMetadata getBundleMetadata(String bundleId);
}
