package engine;

import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BinaryMessenger that dispatches each send synchronously to the handler registered for its
 * channel.
 */
public class MessengerExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();

    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler != null) {
            // The callback is passed through, so the handler decides when to reply.
            handler.onMessage(message, callback);
        } else {
            callback.reply(null);
        }
    }

    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            // After removal, a send to this channel gets a null reply.
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}
