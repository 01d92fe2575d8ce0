/*
 * Stores an absolute deadline on the monotonic System.nanoTime clock.
 */
package rpc;

import java.util.concurrent.TimeUnit;

public final class CallDeadline {
    private final long deadlineNanos;

    private CallDeadline(long deadlineNanos) {
        this.deadlineNanos = deadlineNanos;
    }

    public static CallDeadline after(long duration, TimeUnit unit) {
        return new CallDeadline(System.nanoTime() + unit.toNanos(duration));
    }

    public boolean isExpired() {
        // Subtracting before comparing keeps the check correct even if nanoTime wraps around.
        return System.nanoTime() - deadlineNanos >= 0;
    }
}
