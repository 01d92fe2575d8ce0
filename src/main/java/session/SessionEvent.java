/*
 * Immutable event carrying a device session id, the seconds left before it expires and the
 * associated DashboardState.
 */
package session;

import dashboard.DashboardState;

public class SessionEvent {
    public final String deviceSessionId;
    public final long expiresInSeconds;
    public final DashboardState state;

    public SessionEvent(String deviceSessionId, long expiresInSeconds, DashboardState state) {
        this.deviceSessionId = deviceSessionId;
        this.expiresInSeconds = expiresInSeconds;
        this.state = state;
    }
}
