// Stand-in for appcompat's view helpers: caches the reflective computeFitSystemWindows lookup, and the API 29 helper.
package androidx.appcompat.widget;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;
import java.lang.reflect.Method;

public final class ViewUtils {
    public static boolean computeFitSystemWindowsLookedUp;
    public static Method computeFitSystemWindowsMethod;

    public static final class Api29Impl {
        public static void computeFitSystemWindows(View view, Rect inoutInsets, Rect outLocalInsets) {
            WindowInsets in = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(inoutInsets)).build();
            Insets rest = view.computeSystemWindowInsets(in, outLocalInsets).getSystemWindowInsets();
            inoutInsets.set(rest.left, rest.top, rest.right, rest.bottom);
        }
    }
}
