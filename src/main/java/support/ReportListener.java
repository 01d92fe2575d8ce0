/*
 * Declares a callback that receives a privacy dashboard Response and its data.
 */
package support;

public interface ReportListener {
    void onPrivacyDashboardResult(Response response, Object data);
}
