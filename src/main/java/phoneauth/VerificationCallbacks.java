/*
 * Base callbacks for phone verification: subclasses must implement completion and failure, while
 * onCodeSent does nothing by default.
 */
package phoneauth;

import base.BaseAuthException;

public abstract class VerificationCallbacks {
    public abstract void onVerificationCompleted(String verificationId, String smsCode);

    public abstract void onVerificationFailed(BaseAuthException e);

    public void onCodeSent(String verificationId, Object forceResendingToken) {
    }
}
