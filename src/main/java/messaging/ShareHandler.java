/*
 * Interface that processes an incoming buffer and replies through a ByteSink.
 */
package messaging;

import java.nio.ByteBuffer;
import reply.ByteSink;

public interface ShareHandler {
    void processBuffer(ByteBuffer buffer, ByteSink reply);
}
