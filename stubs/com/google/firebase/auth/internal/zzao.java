// Stand-in for Firebase Auth's multi-factor session; a non-null enrollment id means enrollment.
package com.google.firebase.auth.internal;

public class zzao {
    public String enrollmentId;

    public zzao(String enrollmentId) {
        this.enrollmentId = enrollmentId;
    }
}
