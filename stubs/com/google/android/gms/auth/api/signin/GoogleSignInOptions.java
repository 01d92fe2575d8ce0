// Stand-in for Play services' sign-in options: parsed from their stored JSON.
package com.google.android.gms.auth.api.signin;

import org.json.*;

public class GoogleSignInOptions {
    private final JSONObject json;

    private GoogleSignInOptions(JSONObject json) { this.json = json; }

    public static GoogleSignInOptions fromJsonString(String json) throws JSONException { return new GoogleSignInOptions(new JSONObject(json)); }
}
