// Stand-in for Firebase Auth's reCAPTCHA configuration.
package com.google.firebase.auth.internal;

public class RecaptchaConfig {
    private final boolean recaptchaNotRequired;

    public RecaptchaConfig(boolean recaptchaNotRequired) {
        this.recaptchaNotRequired = recaptchaNotRequired;
    }

    public boolean isRecaptchaNotRequired() {
        return recaptchaNotRequired;
    }
}
