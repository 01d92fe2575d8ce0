/*
 * Persistent tree keyed by child keys. set returns new copies of the nodes along the path and
 * leaves the original untouched, while sibling subtrees not on the path are shared.
 */
package utilities;

import core.WriteKey;
import java.util.*;
import snapshot.ChildKey;

public class TreeNode {
    public final Object value;
    public final Iterable children;
    private final TreeMap<ChildKey, TreeNode> map = new TreeMap<>();

    public TreeNode(Object value) {
        this.value = value;
        // children is a read-only live view of the map's entries, so it still reflects the entries
        // that set copies into t.map after construction.
        children = Collections.unmodifiableSet(map.entrySet());
    }

    public boolean isEmpty() { return value == null && map.isEmpty(); }
    /**
     * A missing child comes back as a fresh empty node rather than null, so subtree and set can
     * walk through absent paths.
     */
    public TreeNode get(ChildKey k) { return map.getOrDefault(k, new TreeNode(null)); }
    public TreeNode subtree(WriteKey path) { return path.isEmpty() ? this : get(path.getFront()).subtree(path.popFront()); }

    public TreeNode set(WriteKey path, Object v) {
        if (path.isEmpty()) return new TreeNode(v);
        TreeNode t = new TreeNode(value);
        t.map.putAll(map);
        t.map.put(path.getFront(), get(path.getFront()).set(path.popFront(), v));
        return t;
    }
}
