/*
 * Immutable snapshot tree node: a leaf has a non-null value, an inner node has a sorted child map,
 * and either may carry a priority. Updates return new nodes and rebuild only the path from the
 * root to the changed child.
 */
package snapshot;

import core.WriteKey;
import java.util.*;

public record Node(Object value, SortedMap<ChildKey, Node> children, Node priority) implements Iterable<NamedNode> {
    public Node(Object leafValue) { this(leafValue, Collections.emptySortedMap(), null); }
    public boolean isLeaf() { return value != null; }
    public boolean isEmpty() { return value == null && children.isEmpty(); }

    public Node getImmediateChild(ChildKey k) { return children.getOrDefault(k, EmptyNodes.empty); }
    /**
     * Descends one key per level, and a missing child resolves to the shared empty node, so every
     * path resolves.
     */
    public Node getChild(WriteKey path) { return path.isEmpty() ? this : getImmediateChild(path.getFront()).getChild(path.popFront()); }

    public Node withChild(ChildKey k, Node child) {
        // Removing a child from a leaf does nothing. Adding a non-empty child to a leaf drops its
        // value, because the result is built with value null.
        if (isLeaf() && child.isEmpty()) return this;
        TreeMap<ChildKey, Node> c = new TreeMap<>(children);
        c.remove(k);
        if (!child.isEmpty()) c.put(k, child);
        // A node left with no children collapses to the shared empty node and loses its priority.
        return c.isEmpty() ? EmptyNodes.empty : new Node(null, c, priority);
    }

    public Node updateChild(WriteKey path, Node node) {
        ChildKey k = path.getFront();
        // A null front key marks the end of the path, where node replaces this subtree.
        return k == null ? node : withChild(k, getImmediateChild(k).updateChild(path.popFront(), node));
    }

    public Node withPriority(Node priority) { return isEmpty() ? this : new Node(value, children, priority); }

    public Iterator<NamedNode> iterator() {
        return children.entrySet().stream().map(e -> new NamedNode(e.getKey(), e.getValue())).iterator();
    }
}
