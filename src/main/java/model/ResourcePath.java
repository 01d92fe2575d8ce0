/*
 * Builds immutable paths from slash-separated strings, then compares, trims and prints them
 * segment by segment.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable slash-separated path of segments.
 */
public final class ResourcePath implements Comparable<ResourcePath>, Serializable {
    public static final ResourcePath EMPTY = new ResourcePath(Collections.emptyList());

    /**
     * This is an unmodifiable view, and every path owns its backing list.
     */
    public final List<String> segments;

    private ResourcePath(List<String> segments) {
        this.segments = Collections.unmodifiableList(segments);
    }

    public static ResourcePath fromString(String slashPath) {
        List<String> parts = new ArrayList<>();
        // Empty pieces are dropped, so /a//b/ gives [a, b] and an all-slash string gives no
        // segments.
        for (String s : slashPath.split("/")) if (!s.isEmpty()) parts.add(s);
        return new ResourcePath(parts);
    }

    public String getSegment(int i) { return segments.get(i); }

    public String getLastSegment() { return segments.get(segments.size() - 1); }

    public ResourcePath popLast() {
        if (segments.isEmpty()) throw new IllegalStateException("Can't call popLast() on empty path");
        // The sublist is copied, so the new path does not rest on a view of this one.
        return new ResourcePath(new ArrayList<>(segments.subList(0, segments.size() - 1)));
    }

    public String canonicalString() { return String.join("/", segments); }

    @Override
    public int compareTo(ResourcePath o) {
        // Compares shared segments left to right with String.compareTo. If all of them match, the
        // shorter path sorts first, so a < a/b < b.
        int n = Math.min(segments.size(), o.segments.size());
        for (int i = 0; i < n; i++) {
            int c = segments.get(i).compareTo(o.segments.get(i));
            if (c != 0) return c;
        }
        return Integer.compare(segments.size(), o.segments.size());
    }

    @Override
    public boolean equals(Object o) { return o instanceof ResourcePath && segments.equals(((ResourcePath) o).segments); }

    @Override
    public int hashCode() { return segments.hashCode(); }

    @Override
    public String toString() { return canonicalString(); }
}
