/*
 * Immutable pairing of a channel name with the codec used for its messages.
 */
package app.plugin;

import io.flutter.plugin.common.MessageCodec;

public class MessageChannelCore {
    public final String name;
    public final MessageCodec<?> codec;

    public MessageChannelCore(String name, MessageCodec<?> codec) {
        this.name = name;
        this.codec = codec;
    }
}
