// Stand-in for Firebase Auth's action-code settings sent with a verification email.
package com.google.firebase.auth;

import token.ActionCodeRequest;

public class ActionCodeSettings {
    public String languageCode;

    public ActionCodeSettings(ActionCodeRequest request) {
    }
}
