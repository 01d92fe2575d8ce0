/*
 * Immutable carrier of three strings, a reCAPTCHA token, a site key and a provider, which are
 * stored at construction without any checks.
 */
package identity;

public class AppIdentityResult {
    public final String recaptchaToken;
    public final String siteKey;
    public final String provider;

    public AppIdentityResult(String recaptchaToken, String siteKey, String provider) {
        this.recaptchaToken = recaptchaToken;
        this.siteKey = siteKey;
        this.provider = provider;
    }
}
