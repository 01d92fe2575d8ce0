/*
 * Binder interface whose two methods each receive a Google Play services Status.
 */
package app.platform;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface {
    void reportStatus(Status status);

    void zbc(Status status);
}
