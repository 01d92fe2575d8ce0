// Stand-in for Firebase Auth's multi-factor session; a non-null id means enrollment.
package com.google.firebase.auth.internal;

public class zzao {
    public String a;

    public zzao(String a) {
        this.a = a;
    }
}
