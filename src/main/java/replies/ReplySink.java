/*
 * Declares a sink that accepts one reply message as a ByteBuffer.
 */
package replies;

import java.nio.ByteBuffer;

public interface ReplySink {
    void send(ByteBuffer message);
}
