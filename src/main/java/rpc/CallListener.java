/*
 * Gives no-op defaults for call events, so subclasses override only the ones they need.
 */
package rpc;

public abstract class CallListener {
    public void onHeaders(CallMetadata h) {
    }

    public void onMessage(Object m) {
    }

    public void onClose(CallStatus s, CallMetadata trailers) {
    }

    public void onReady() {
    }
}
