/*
 * Converts message objects to byte buffers and back.
 */
package channels;

import java.nio.ByteBuffer;

public interface MessageCodec {
    Object decode(ByteBuffer message);

    ByteBuffer encode(Object message);
}
