/*
 * Wraps another set of callbacks and forwards every event. It changes one failure case: certain
 * AuthException codes become a RecaptchaActivityException when the request has no Activity.
 */
package phoneauth;

import com.google.firebase.auth.FirebaseAuth;

import base.BaseAuthException;
import identity.AppIdentityResult;

/** Used when no app identity token was obtained; a missing-identity failure needs an Activity for reCAPTCHA. */
public class RecaptchaFallbackCallbacks extends VerificationCallbacks {
    private final PhoneVerificationOptions request;
    private final VerificationCallbacks delegate;

    public RecaptchaFallbackCallbacks(FirebaseAuth auth, PhoneVerificationOptions request, AppIdentityResult result,
            VerificationCallbacks delegate) {
        this.request = request;
        this.delegate = delegate;
    }

    @Override
    public void onVerificationCompleted(String verificationId, String smsCode) {
        delegate.onVerificationCompleted(verificationId, smsCode);
    }

    @Override
    public void onVerificationFailed(BaseAuthException e) {
        // Only an AuthException on a request without an Activity is inspected; every other error
        // is forwarded unchanged.
        if (e instanceof AuthException && request.activity == null) {
            String code = ((AuthException) e).getErrorCode();
            // Matching is by suffix, so a code such as X_INVALID_APP_CREDENTIAL is replaced, while
            // any other code is forwarded as it is.
            if (code.endsWith("MISSING_CLIENT_IDENTIFIER") || code.endsWith("INVALID_APP_CREDENTIAL")) {
                e = new RecaptchaActivityException("reCAPTCHA fallback requires an Activity");
            }
        }
        delegate.onVerificationFailed(e);
    }

    @Override
    public void onCodeSent(String verificationId, Object forceResendingToken) {
        // Overrides the base no-op so that the code-sent event still reaches the delegate.
        delegate.onCodeSent(verificationId, forceResendingToken);
    }
}
