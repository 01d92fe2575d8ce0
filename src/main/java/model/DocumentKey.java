/*
 * Document key wrapping a path that must have an even, non-zero number of segments; keys order the
 * same way as their paths.
 */
package model;

import java.io.Serializable;

public record DocumentKey(ResourcePath path) implements Comparable<DocumentKey>, Serializable {
    public DocumentKey {
        // For example, rooms/r1 has two segments and passes, while rooms alone has one and throws.
        if (path.segments.isEmpty() || path.segments.size() % 2 != 0) throw new IllegalArgumentException("Not a document path: " + path);
    }

    public ResourcePath getCollectionPath() { return path.popLast(); }
    public int compareTo(DocumentKey o) { return path.compareTo(o.path); }
    public String toString() { return path.toString(); }
}
