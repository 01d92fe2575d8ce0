/*
 * Auth exception with only a message, raised when the reCAPTCHA fallback has no Activity.
 */
package phoneauth;

import base.BaseAuthException;

public class RecaptchaActivityException extends BaseAuthException {
    public RecaptchaActivityException(String message) {
        super(message);
    }
}
