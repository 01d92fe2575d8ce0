/*
 * Contract for fetching an auth token, optionally forcing a refresh, with the result delivered to
 * a listener.
 */
package tokens;

import app.plugin.TokenListener;

public interface AuthTokenProvider {
    void getToken(boolean forceRefresh, TokenListener listener);
}
