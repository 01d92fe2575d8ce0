// Stand-in for Firebase Auth's handler for a device with no browser: logs and finishes the activity.
package com.google.android.gms.internal.firebase_auth_api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class zzadk {
    public static void zzb(Context context, String applicationId) {
        Log.e("GenericIdpActivity", "No browser for IdP sign-in: " + applicationId);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
