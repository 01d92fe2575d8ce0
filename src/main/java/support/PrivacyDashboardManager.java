/*
 * Opens a web page for a session event through an ACTION_VIEW intent started from the event
 * state's context, with the device session id added as a query parameter.
 */
package support;

import android.content.Intent;
import android.net.Uri;

import dashboard.DashboardState;
import session.SessionEvent;

public class PrivacyDashboardManager {
    public final DashboardState state;

    public PrivacyDashboardManager(DashboardState state) {
        this.state = state;
    }

    /** Opens the privacy dashboard for the event's session unless it has already expired. */
    public static void open(SessionEvent event) {
        // Zero or negative remaining seconds skip the launch silently.
        if (event.expiresInSeconds <= 0) {
            return;
        }
        Uri uri = Uri.parse("https://privacy.example.com/dashboard").buildUpon()
                .appendQueryParameter("device_session_id", event.deviceSessionId).build();
        // FLAG_ACTIVITY_NEW_TASK is required because starting an activity from a context that is
        // not an Activity throws without it.
        event.state.context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
