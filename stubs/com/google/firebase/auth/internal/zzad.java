// Stand-in for Firebase Auth's user implementation; appName names its FirebaseApp.
package com.google.firebase.auth.internal;

import com.google.firebase.auth.FirebaseUser;

public class zzad extends FirebaseUser {
    public String appName;

    public zzad(String appName) {
        this.appName = appName;
    }
}
