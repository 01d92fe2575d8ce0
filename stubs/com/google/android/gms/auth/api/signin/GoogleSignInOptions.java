// Stand-in for Play services' sign-in options: read from their stored JSON.
package com.google.android.gms.auth.api.signin;

import org.json.*;

public class GoogleSignInOptions {
    private final JSONArray scopes;
    private final String serverClientId, accountName;
    private final boolean idTokenRequested, serverAuthRequested, forceCodeForRefreshToken;

    private GoogleSignInOptions(JSONObject o) {
        scopes = o.optJSONArray("scopes");
        serverClientId = o.optString("serverClientId", null);
        accountName = o.optString("accountName", null);
        idTokenRequested = o.optBoolean("idTokenRequested");
        serverAuthRequested = o.optBoolean("serverAuthRequested");
        forceCodeForRefreshToken = o.optBoolean("forceCodeForRefreshToken");
    }

    public static GoogleSignInOptions h(String json) throws JSONException { return new GoogleSignInOptions(new JSONObject(json)); }
}
