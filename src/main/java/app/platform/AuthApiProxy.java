/*
 * Passes a binder and descriptor unchanged to the zba base constructor, adding no behavior.
 */
package app.platform;

import android.os.IBinder;

import com.google.android.gms.internal.auth_api.zba;

public final class AuthApiProxy extends zba {
    public AuthApiProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
