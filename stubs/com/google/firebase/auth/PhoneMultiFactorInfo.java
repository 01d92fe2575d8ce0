// Stand-in for Firebase Auth's phone second-factor info.
package com.google.firebase.auth;

public class PhoneMultiFactorInfo {
    public final String uid;
    public final String phoneNumber;

    public PhoneMultiFactorInfo(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }
}
