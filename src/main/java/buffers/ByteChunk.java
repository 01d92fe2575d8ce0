/*
 * Byte value that owns its own copy; it can report its size, copy a prefix into a DataBuffer, or
 * render itself as lowercase hex.
 */
package buffers;

/** Immutable bytes. */
public final class ByteChunk {
    private final byte[] data;

    /**
     * Cloning means later changes to the caller's array cannot alter this chunk.
     */
    public ByteChunk(byte[] data) {
        this.data = data.clone();
    }

    public int size() {
        return data.length;
    }

    /**
     * Writes only the first count bytes, so count must not exceed size().
     */
    public void writeTo(DataBuffer buffer, int count) {
        buffer.write(data, 0, count);
    }

    public String hex() {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // For the byte -1 (0xff), shifting keeps the sign, but masking with 15 leaves 15 in
            // each nibble, so it prints "ff".
            sb.append(Character.forDigit(b >> 4 & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return sb.toString();
    }
}
