// Stand-in for the Firebase Auth server API: records each call's arguments and succeeds at once.
package com.google.android.gms.internal.firebase_auth_api;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.internal.zzao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import firebase.FirebaseApp;
import phoneauth.VerificationCallbacks;

public class AuthApiClient {
    public final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());

    public Task<Void> zza(zzao session, String phoneNumber, String languageCode, long timeoutSeconds,
            boolean forceResend, boolean flag, String recaptchaToken, String siteKey, String recaptchaProvider,
            boolean forceRecaptcha, VerificationCallbacks callbacks, Executor executor, Activity activity) {
        return record(session, phoneNumber, languageCode, timeoutSeconds, forceResend, flag, recaptchaToken,
                siteKey, recaptchaProvider, forceRecaptcha, callbacks, executor, activity);
    }

    public Task<Void> zza(zzao session, PhoneMultiFactorInfo hint, String languageCode, long timeoutSeconds,
            boolean forceResend, boolean flag, String recaptchaToken, String siteKey, String recaptchaProvider,
            boolean forceRecaptcha, VerificationCallbacks callbacks, Executor executor, Activity activity) {
        return record(session, hint, languageCode, timeoutSeconds, forceResend, flag, recaptchaToken,
                siteKey, recaptchaProvider, forceRecaptcha, callbacks, executor, activity);
    }

    public Task<Void> zza(FirebaseApp app, ActionCodeSettings settings, String idToken) {
        return record(app, settings, idToken);
    }

    /**
     * No request reaches Firebase's servers, so the verification callbacks passed in are stored
     * and never invoked by this class.
     */
    private Task<Void> record(Object... args) {
        calls.add(args);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
