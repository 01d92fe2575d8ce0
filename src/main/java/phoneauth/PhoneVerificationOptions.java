/*
 * Immutable settings for one phone verification: timeout, number, callbacks, multi-factor data,
 * resend token, and the executor and activity to use. Only the timeout is checked; every other
 * value, nulls included, is stored as given.
 */
package phoneauth;

import android.app.Activity;

import com.google.firebase.auth.PhoneMultiFactorInfo;

import java.util.concurrent.Executor;

public class PhoneVerificationOptions {
    public final long timeoutSeconds;
    public final String phoneNumber;
    public final VerificationCallbacks callbacks;
    public final boolean skipIdentityFallback;
    public final Object multiFactorSession;
    public final PhoneMultiFactorInfo multiFactorHint;
    public final Object forceResendingToken;
    public final Executor executor;
    public final Activity activity;

    public PhoneVerificationOptions(long timeoutSeconds, String phoneNumber, VerificationCallbacks callbacks,
            boolean skipIdentityFallback, Object multiFactorSession, PhoneMultiFactorInfo multiFactorHint,
            Object forceResendingToken, Executor executor, Activity activity) {
        // The range is inclusive: 0 and 120 pass, while -1 or 121 throw before any field is set.
        if (timeoutSeconds < 0 || timeoutSeconds > 120) {
            throw new IllegalArgumentException("timeoutSeconds must be in 0..120");
        }
        this.timeoutSeconds = timeoutSeconds;
        this.phoneNumber = phoneNumber;
        this.callbacks = callbacks;
        this.skipIdentityFallback = skipIdentityFallback;
        this.multiFactorSession = multiFactorSession;
        this.multiFactorHint = multiFactorHint;
        this.forceResendingToken = forceResendingToken;
        this.executor = executor;
        this.activity = activity;
    }
}
