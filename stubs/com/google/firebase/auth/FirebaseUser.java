// Stand-in for Firebase Auth's signed-in user.
package com.google.firebase.auth;

public abstract class FirebaseUser {
}
