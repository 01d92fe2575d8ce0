/*
 * Immutable holder for a single key object.
 */
package tink;

public final class KeyEntry {
    public final Object key;

    public KeyEntry(Object key) { this.key = key; }
}
