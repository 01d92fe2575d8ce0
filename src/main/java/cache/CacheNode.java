/*
 * Wraps a snapshot node along with whether it is complete, meaning fully initialised and not
 * filtered.
 */
package cache;

import snapshot.*;

public class CacheNode {
    public final Node node;
    private final boolean complete;

    public CacheNode(Node node, boolean fullyInitialized, boolean filtered) {
        this.node = node;
        complete = fullyInitialized && !filtered;
    }

    /**
     * Even when the node is incomplete, a non-empty child still counts as known.
     */
    public boolean isCompleteForChild(ChildKey k) { return complete || !node.getImmediateChild(k).isEmpty(); }
}
