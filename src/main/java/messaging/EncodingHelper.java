/*
 * Decodes a buffer of UTF-8 JSON text into the matching org.json value; a null buffer passes
 * through as null.
 */
package messaging;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONTokener;

/** Reads a buffer's remaining bytes as one JSON value. */
public final class EncodingHelper {
    public static Object decodeMessage(ByteBuffer buffer) {
        if (buffer == null) {
            return null;
        }
        byte[] bytes = new byte[buffer.remaining()];
        // Consumes the buffer by moving its position to the limit.
        buffer.get(bytes);
        try {
            // nextValue reads only the first value, and text after it is not checked. Empty or
            // malformed input ends in IllegalArgumentException.
            return new JSONTokener(new String(bytes, StandardCharsets.UTF_8)).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }
}
