/*
 * Runnable that reports the closing of a call by passing the status and trailers to the call
 * listener kept in the holder's primary slot. The cast throws if that slot holds anything else.
 */
package transport;

import app.storage.ConfigHolder;
import rpc.CallListener;
import rpc.CallMetadata;
import rpc.CallStatus;

public class ClosedTask implements Runnable {
    private final ConfigHolder holder;
    private final CallStatus status;
    private final CallMetadata trailers;

    public ClosedTask(ConfigHolder holder, CallStatus status, CallMetadata trailers) {
        this.holder = holder;
        this.status = status;
        this.trailers = trailers;
    }

    @Override
    public void run() {
        ((CallListener) holder.primary).onClose(status, trailers);
    }
}
