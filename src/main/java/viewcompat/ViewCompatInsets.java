/*
 * Returns a view's root insets wrapped as compat insets, or null when the platform reports none,
 * as for a detached view.
 */
package viewcompat;

import android.view.View;
import android.view.WindowInsets;

public final class ViewCompatInsets {
    public static WindowInsetsCompat getRootWindowInsets(View view) {
        WindowInsets root = view.getRootWindowInsets();
        return root == null ? null : WindowInsetsCompat.toWindowInsetsCompat(root, view);
    }
}
