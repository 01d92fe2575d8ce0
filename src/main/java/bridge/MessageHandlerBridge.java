/*
 * Holds one untyped channel object that is fixed at construction.
 */
package bridge;

public class MessageHandlerBridge {
    public final Object channel;

    public MessageHandlerBridge(Object channel) {
        this.channel = channel;
    }
}
