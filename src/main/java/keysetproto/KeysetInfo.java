/*
 * Wraps a fixed text, which toString returns unchanged.
 */
package keysetproto;

public final class KeysetInfo {
    private final String text;

    public KeysetInfo(String text) { this.text = text; }

    @Override
    public String toString() { return text; }
}
