/*
 * Interface that sends byte messages on named channels and registers a handler per channel. The
 * nested types deliver incoming messages and carry replies back.
 */
package messaging;

import java.nio.ByteBuffer;

/**
 * Byte transport by channel name.
 */
public interface BinaryMessenger {
    void send(String channel, ByteBuffer message, BinaryMessenger.BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessenger.BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply);
    }

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
