/*
 * Immutable pairing of a StatusCode with an optional description; OK, CANCELLED and
 * DEADLINE_EXCEEDED are shared constants with no description.
 */
package rpc;

public final class CallStatus {
    public static final CallStatus OK = new CallStatus(StatusCode.OK, null);
    public static final CallStatus CANCELLED = new CallStatus(StatusCode.CANCELLED, null);
    public static final CallStatus DEADLINE_EXCEEDED = new CallStatus(StatusCode.DEADLINE_EXCEEDED, null);

    public final StatusCode code;
    public final String description;

    private CallStatus(StatusCode code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Returns a new status rather than changing this one, so the shared constants never gain a
     * description.
     */
    public CallStatus withDescription(String d) {
        return new CallStatus(code, d);
    }
}
