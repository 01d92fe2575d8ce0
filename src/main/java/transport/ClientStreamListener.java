/*
 * Callbacks a client stream uses to report headers, available messages, readiness, and closure
 * with its final status, progress and trailers.
 */
package transport;

import producer.MessageProducer;
import rpc.CallMetadata;
import rpc.CallStatus;

public interface ClientStreamListener {
    void headersRead(CallMetadata headers);

    void closed(CallStatus status, RpcProgress progress, CallMetadata trailers);

    void messagesAvailable(MessageProducer producer);

    void onReady();
}
