/*
 * Wraps callbacks and forwards each event. A code-sent event is followed at once by a completion
 * that uses the test SMS code from the auth settings.
 */
package phoneauth;

import com.google.firebase.auth.FirebaseAuth;

import base.BaseAuthException;

/** Completes verification of the configured test phone number with its test SMS code. */
public class TestCodeCallbacks extends VerificationCallbacks {
    private final FirebaseAuth auth;
    private final VerificationCallbacks delegate;

    public TestCodeCallbacks(FirebaseAuth auth, VerificationCallbacks delegate) {
        this.auth = auth;
        this.delegate = delegate;
    }

    @Override
    public void onVerificationCompleted(String verificationId, String smsCode) {
        delegate.onVerificationCompleted(verificationId, smsCode);
    }

    @Override
    public void onVerificationFailed(BaseAuthException e) {
        delegate.onVerificationFailed(e);
    }

    @Override
    public void onCodeSent(String verificationId, Object forceResendingToken) {
        // Order matters here. The delegate gets onCodeSent first, then onVerificationCompleted
        // with the same verification id, both on the calling thread.
        delegate.onCodeSent(verificationId, forceResendingToken);
        delegate.onVerificationCompleted(verificationId, auth.settings.testSmsCode);
    }
}
