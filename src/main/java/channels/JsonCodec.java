/*
 * Shared, stateless codec whose decoding is delegated; encoding turns a value into UTF-8 JSON text
 * in a direct buffer.
 */
package channels;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import messaging.EncodingHelper;
import org.json.JSONObject;

public final class JsonCodec implements MessageCodec {
    public static final JsonCodec INSTANCE = new JsonCodec();

    public Object decode(ByteBuffer message) {
        return EncodingHelper.decodeMessage(message);
    }

    public ByteBuffer encode(Object message) {
        if (message == null) {
            return null;
        }
        // A string is quoted as a JSON string, so hi becomes "hi"; any other value goes through
        // JSONObject.wrap and then String.valueOf.
        String text = message instanceof String ? JSONObject.quote((String) message) : String.valueOf(JSONObject.wrap(message));
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // flip sets the limit to the text length and the position to 0, so readers see the whole
        // encoding.
        return ByteBuffer.allocateDirect(bytes.length).put(bytes).flip();
    }
}
