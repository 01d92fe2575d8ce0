/*
 * Registry from channel to handler. send calls the registered handler on the caller's thread and
 * replies null when none is set.
 */
package engine;

import channels.ResultListener;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import messaging.ByteSink;

/** In-process messenger: each message goes straight to its channel's handler. */
public class Messenger {
    private final Map<String, ResultListener> handlers = new ConcurrentHashMap<>();

    public void setMessageHandler(String channel, ResultListener handler) {
        if (handler == null) {
            // A null handler unregisters the channel, since ConcurrentHashMap cannot hold null
            // values.
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void send(String channel, ByteBuffer message, ByteSink reply) {
        ResultListener handler = handlers.get(channel);
        if (handler != null) {
            handler.handleBinaryMessage(message, reply);
        } else {
            // A message to an unknown channel is answered with a null reply rather than dropped.
            reply.send(null);
        }
    }
}
