/*
 * Handles a raw binary message and writes any answer to the given reply sink.
 */
package channels;

import java.nio.ByteBuffer;
import messaging.ByteSink;

public interface ResultListener {
    void handleBinaryMessage(ByteBuffer message, ByteSink reply);
}
