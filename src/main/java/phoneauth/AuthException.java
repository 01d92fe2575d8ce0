/*
 * Auth exception that carries an error code string alongside its message, read back through
 * getErrorCode.
 */
package phoneauth;

import base.BaseAuthException;

public class AuthException extends BaseAuthException {
    private final String errorCode;

    public AuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
