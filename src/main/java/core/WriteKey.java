/*
 * Path made of child keys, built from a slash-separated string or a single key. It can be
 * extended, split at its first key, or printed back as a slash path.
 */
package core;

import java.util.*;
import snapshot.ChildKey;

public record WriteKey(List<ChildKey> keys) {
    /**
     * Empty segments are dropped, so "/a//b/" gives keys a and b, and "" gives the empty path.
     */
    public WriteKey(String path) { this(Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).map(ChildKey::new).toList()); }
    public WriteKey(ChildKey key) { this(List.of(key)); }
    public WriteKey child(ChildKey k) { return append(new WriteKey(k)); }

    public WriteKey append(WriteKey other) {
        List<ChildKey> l = new ArrayList<>(keys);
        l.addAll(other.keys);
        return new WriteKey(l);
    }

    public ChildKey getFront() { return isEmpty() ? null : keys.get(0); }
    /**
     * Requires a non-empty path, because subList(1, 0) would throw.
     */
    public WriteKey popFront() { return new WriteKey(keys.subList(1, size())); }
    public boolean isEmpty() { return keys.isEmpty(); }
    public int size() { return keys.size(); }

    /**
     * The empty path prints as "/".
     */
    public String toString() { return "/" + String.join("/", keys.stream().map(ChildKey::asString).toList()); }
}
