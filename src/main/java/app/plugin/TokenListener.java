/*
 * Callback pair that receives either a token string or an error message.
 */
package app.plugin;

public interface TokenListener {
    void onToken(String token);

    void onError(String message);
}
