/*
 * Thin wrapper that delegates child completeness checks to its cache node.
 */
package cache;

import snapshot.ChildKey;

public class ViewCache {
    public final CacheNode cache;

    public ViewCache(CacheNode cache) { this.cache = cache; }
    public boolean isCompleteForChild(ChildKey k) { return cache.isCompleteForChild(k); }
}
