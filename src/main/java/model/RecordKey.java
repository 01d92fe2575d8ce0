/*
 * Key wrapping a ResourcePath and ordered like the path, with a shared empty prefix-tree set in
 * natural order.
 */
package model;

import collections.PrefixTree;
import java.util.*;

public record RecordKey(ResourcePath path) implements Comparable<RecordKey> {
    public static final PrefixTree<RecordKey> EMPTY_SET = new PrefixTree<>(List.of(), Comparator.<RecordKey>naturalOrder());

    /**
     * Yields a key whose path has zero segments.
     */
    public static RecordKey empty() { return fromPath(""); }
    public static RecordKey fromPath(String path) { return new RecordKey(ResourcePath.fromString(path)); }
    public int compareTo(RecordKey o) { return path.compareTo(o.path); }
}
