// Stand-in for the Firebase Auth sign-in service: one instance per app, holds a token, records server calls.
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.internal.firebase_auth_api.AuthApiClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.internal.InternalAuthProvider;
import com.google.firebase.auth.internal.RecaptchaConfig;

import java.util.HashMap;
import java.util.Map;

import base.BaseAuthException;
import firebase.FirebaseApp;
import phoneauth.PhoneVerificationOptions;

public class FirebaseAuth implements InternalAuthProvider {
    private static final Map<FirebaseApp, FirebaseAuth> instances = new HashMap<>();

    public final FirebaseApp app;
    public final AuthApiClient apiClient = new AuthApiClient();
    public final FirebaseAuthSettings settings = new FirebaseAuthSettings();
    public String languageCode;
    public RecaptchaConfig recaptchaConfig;
    public boolean forceRecaptchaFlow;
    private volatile String accessToken;

    public FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        return instances.computeIfAbsent(app, FirebaseAuth::new);
    }

    public RecaptchaConfig getRecaptchaConfig() {
        return recaptchaConfig;
    }

    public boolean isForceRecaptchaFlow() {
        return forceRecaptchaFlow;
    }

    public static void onVerificationFailed(BaseAuthException e, PhoneVerificationOptions request, String detail) {
        Log.e("FirebaseAuth", "Invoking verification failure callback with detail: " + detail);
        Runnable failed = () -> request.callbacks.onVerificationFailed(e);
        if (request.executor == null) {
            failed.run();
        } else {
            request.executor.execute(failed);
        }
    }

    /**
     * forceRefresh is ignored and the stored token is returned as is, while Firebase fetches a
     * fresh token when asked or when it has expired.
     */
    @Override
    public Task<GetTokenResult> getAccessToken(boolean forceRefresh) {
        TaskCompletionSource<GetTokenResult> source = new TaskCompletionSource<>();
        String token = accessToken;
        if (token != null) {
            source.setResult(new GetTokenResult(token));
        } else {
            source.setException(new Exception("No user signed in"));
        }
        return source.getTask();
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }
}
