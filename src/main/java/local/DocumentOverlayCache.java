/*
 * Interface for storing document overlays tagged with a batch id and reading them back by key, key
 * set, collection or collection group, with removal by batch id.
 */
package local;

import java.util.*;
import model.*;
import mutation.Overlay;

public interface DocumentOverlayCache {
    void saveOverlays(int largestBatchId, HashMap<?, ?> overlays);
    Overlay getOverlay(DocumentKey key);
    HashMap<Object, Object> getOverlays(TreeSet<?> keys);
    HashMap<Object, Object> getOverlaysForCollection(ResourcePath collection, int sinceBatchId);
    HashMap<Object, Object> getOverlaysForCollectionGroup(int sinceBatchId, int count, String collectionGroup);
    void removeOverlaysForBatchId(int batchId);
}
