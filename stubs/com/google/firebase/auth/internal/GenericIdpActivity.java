// Stand-in for Firebase Auth's activity that opens an identity provider's sign-in link.
package com.google.firebase.auth.internal;

import android.app.Activity;

public class GenericIdpActivity extends Activity {
}
