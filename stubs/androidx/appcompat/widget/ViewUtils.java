// Stand-in for appcompat's view helpers: caches the reflective computeFitSystemWindows lookup.
package androidx.appcompat.widget;

import java.lang.reflect.Method;

public final class ViewUtils {
    public static boolean a;
    public static Method b;
}
