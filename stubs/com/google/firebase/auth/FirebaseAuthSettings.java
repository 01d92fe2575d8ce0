// Stand-in for Firebase Auth's settings: the test phone number and its SMS code.
package com.google.firebase.auth;

public class FirebaseAuthSettings {
    public String testPhoneNumber;
    public String testSmsCode;
}
