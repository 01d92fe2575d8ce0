/*
 * Wraps bytes with defensive copies on the way in and out, and compares by content so instances
 * work as map keys.
 */
package bytes;

import java.util.Arrays;

/** Immutable bytes, equal by content. */
public final class ByteSequence {
    private final byte[] data;

    private ByteSequence(byte[] data) { this.data = data; }

    /**
     * Both copyFrom and getArray clone, so no caller ever holds the internal array.
     */
    public static ByteSequence copyFrom(byte[] data) { return new ByteSequence(data.clone()); }

    public byte[] getArray() { return data.clone(); }

    @Override
    public boolean equals(Object o) { return o instanceof ByteSequence b && Arrays.equals(data, b.data); }

    @Override
    public int hashCode() { return Arrays.hashCode(data); }
}
