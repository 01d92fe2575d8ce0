/*
 * Immutable bundle of a messenger, a channel name, a key event codec, a task queue and a kind; it
 * has no behaviour of its own.
 */
package channel;

import messaging.BinaryMessenger;
import messaging.KeyEventCodec;

public class MessageChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final KeyEventCodec codec;
    public final Object taskQueue;
    public final int kind;

    public MessageChannel(BinaryMessenger messenger, String name, KeyEventCodec codec, Object taskQueue, int kind) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
        this.kind = kind;
    }
}
