package support;

public class SessionHolder {
    public final PrivacyDashboardManager b;

    public SessionHolder(PrivacyDashboardManager b) {
        this.b = b;
    }
}
