/*
 * Holds one PrivacyDashboardManager, fixed when the holder is constructed.
 */
package support;

public class SessionHolder {
    public final PrivacyDashboardManager dashboardManager;

    public SessionHolder(PrivacyDashboardManager dashboardManager) {
        this.dashboardManager = dashboardManager;
    }
}
