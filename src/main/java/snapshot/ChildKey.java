/*
 * Wraps a string child key and orders keys by plain lexicographic String comparison.
 */
package snapshot;

public record ChildKey(String key) implements Comparable<ChildKey> {
    public String asString() { return key; }
    public int compareTo(ChildKey o) { return key.compareTo(o.key); }
}
