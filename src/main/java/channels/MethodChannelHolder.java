/*
 * Registers a handler for one named channel on a messenger; the task queue argument is not stored.
 */
package channels;

import app.storage.ComponentHolder;
import engine.Messenger;
import support.BasicChannelState;

public class MethodChannelHolder {
    private final Messenger messenger;
    private final String name;
    private final MessageCodec codec;

    public MethodChannelHolder(Messenger messenger, String name, MessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setHandler(MessageHandler handler) {
        // A null handler is passed on as null; any other handler is wrapped in a kind-15 holder
        // together with the channel's name and codec.
        messenger.setMessageHandler(name, handler == null ? null : new ComponentHolder(15, handler, new BasicChannelState(name, codec)));
    }
}
