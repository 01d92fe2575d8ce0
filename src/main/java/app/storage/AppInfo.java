/*
 * Looks up this app's own PackageInfo, returning null instead of throwing.
 */
package app.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppInfo {
    public static Context context;

    /**
     * Both a null context and an unknown package name yield null, so callers must check the result
     * before using it.
     */
    public static PackageInfo getPackageInfo(Context c) {
        if (c == null) {
            return null;
        }
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
