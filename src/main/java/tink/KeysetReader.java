/*
 * Wraps serialized bytes in a stream that readers consume once, starting at the first byte.
 */
package tink;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class KeysetReader {
    public final InputStream inputStream;

    public KeysetReader(byte[] serialized) { inputStream = new ByteArrayInputStream(serialized); }
}
