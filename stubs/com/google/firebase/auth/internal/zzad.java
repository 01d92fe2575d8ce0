// Stand-in for Firebase Auth's user implementation; c names its FirebaseApp.
package com.google.firebase.auth.internal;

import com.google.firebase.auth.FirebaseUser;

public class zzad extends FirebaseUser {
    public String c;

    public zzad(String c) {
        this.c = c;
    }
}
