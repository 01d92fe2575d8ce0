/*
 * Immutable pairing of a channel name with the MessageCodec used to encode its messages.
 */
package support;

import channels.MessageCodec;

public class BasicChannelState {
    public final String name;
    public final MessageCodec codec;

    public BasicChannelState(String name, MessageCodec codec) {
        this.name = name;
        this.codec = codec;
    }
}
