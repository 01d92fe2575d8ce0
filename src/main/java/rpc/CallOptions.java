/*
 * Carries per-call options, of which the only one held is a CallDeadline.
 */
package rpc;

public class CallOptions {
    public final CallDeadline deadline;

    public CallOptions(CallDeadline deadline) {
        this.deadline = deadline;
    }
}
