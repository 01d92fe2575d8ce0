/*
 * Runs one stream event against the call listener in the holder's primary slot. Header events are
 * passed straight through. Message events drain the producer, parse each stream with the method
 * descriptor of the call state in the holder's tertiary slot, and pass each parsed response on in
 * order.
 */
package transport;

import app.storage.ConfigHolder;
import java.io.IOException;
import java.io.InputStream;
import producer.MessageProducer;
import rpc.CallListener;
import rpc.CallMetadata;

/** Delivers either received headers or every message of a producer to the call listener. */
public class StreamEventTask implements Runnable {
    private final ConfigHolder holder;
    private final CallMetadata headers;
    private final MessageProducer producer;

    public StreamEventTask(ConfigHolder holder, CallMetadata headers) {
        this.holder = holder;
        this.headers = headers;
        this.producer = null;
    }

    public StreamEventTask(ConfigHolder holder, MessageProducer producer) {
        this.holder = holder;
        this.headers = null;
        this.producer = producer;
    }

    @Override
    public void run() {
        CallListener listener = (CallListener) holder.primary;
        // Only the headers constructor leaves the producer null, so this branch delivers the
        // headers and stops.
        if (producer == null) {
            listener.onHeaders(headers);
            return;
        }
        ClientCallState state = (ClientCallState) holder.tertiary;
        InputStream in;
        // The loop ends when the producer returns null. Each stream is closed after its message is
        // delivered, and a close failure is ignored so it does not stop the remaining messages.
        while ((in = producer.next()) != null) {
            listener.onMessage(state.method.parseResponse(in));
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
