/*
 * Callback that receives the compat insets applied to a view and returns insets.
 */
package viewcompat;

import android.view.View;

public interface InsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
