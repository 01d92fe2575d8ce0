/*
 * Single-method interface that accepts a reply as a ByteBuffer.
 */
package messaging;

import java.nio.ByteBuffer;

public interface ByteSink {
    void send(ByteBuffer reply);
}
