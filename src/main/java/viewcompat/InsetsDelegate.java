/*
 * Static pass-through to the view's own onApplyWindowInsets.
 */
package viewcompat;

import android.view.View;
import android.view.WindowInsets;

public final class InsetsDelegate {
    public static WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        return v.onApplyWindowInsets(insets);
    }
}
