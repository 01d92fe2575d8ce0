/*
 * Byte queue over a single array with read and write indices. Writes append at end and reads
 * advance start. When the tail runs out of room, the live bytes are compacted to the front and the
 * array grows if needed.
 */
package buffers;

import java.util.Arrays;

/** FIFO byte queue: reads remove the bytes they return. */
public class DataBuffer {
    private byte[] bytes = new byte[64];
    private int start;
    private int end;

    public long getSize() {
        return end - start;
    }

    public ByteChunk readAll() {
        return readBytes(end - start);
    }

    /**
     * A count larger than the queued bytes throws; a count of zero returns an empty chunk and
     * leaves the queue unchanged.
     */
    public ByteChunk readBytes(int count) {
        if (count > end - start) {
            throw new IllegalArgumentException("count " + count + " > size " + (end - start));
        }
        ByteChunk chunk = new ByteChunk(Arrays.copyOfRange(bytes, start, start + count));
        start += count;
        return chunk;
    }

    public DataBuffer write(byte[] src, int off, int len) {
        // When the tail is short, live bytes move to index 0 and capacity becomes the larger of
        // the current size and twice the need. With 10 live bytes and 60 new in 64, capacity
        // becomes 140; with 10 live and 10 new, it stays 64 and the bytes are only compacted.
        if (end + len > bytes.length) {
            byte[] grown = new byte[Math.max(bytes.length, (end - start + len) * 2)];
            System.arraycopy(bytes, start, grown, 0, end - start);
            end -= start;
            start = 0;
            bytes = grown;
        }
        System.arraycopy(src, off, bytes, end, len);
        end += len;
        return this;
    }
}
