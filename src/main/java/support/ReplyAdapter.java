/*
 * Sends at most one reply. An atomic flag, which the constructor can set true from the start,
 * makes any later reply throw. The codec comes from the BasicChannelState held in the holder's aux
 * field.
 */
package support;

import app.storage.ComponentHolder;
import java.util.concurrent.atomic.AtomicBoolean;
import messaging.ByteSink;

/** Encodes one reply with the channel's codec and sends it to the sink. */
public class ReplyAdapter {
    private final ComponentHolder holder;
    private final ByteSink sink;
    private final AtomicBoolean replied;

    public ReplyAdapter(int kind, ComponentHolder holder, ByteSink sink, boolean replied) {
        this.holder = holder;
        this.sink = sink;
        this.replied = new AtomicBoolean(replied);
    }

    public void reply(Object message) {
        // getAndSet tests and marks in one atomic step, so two threads racing to reply cannot both
        // send.
        if (replied.getAndSet(true)) {
            throw new IllegalStateException("Reply already submitted");
        }
        sink.send(((BasicChannelState) holder.aux).codec.encode(message));
    }
}
