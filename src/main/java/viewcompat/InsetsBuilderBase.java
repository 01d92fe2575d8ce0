/*
 * Builds insets by replacing the system window insets on the platform object itself, with no
 * builder involved.
 */
package viewcompat;

import android.view.WindowInsets;
import graphics.InsetsValue;

public class InsetsBuilderBase extends InsetsBuilder {
    private WindowInsets insets;

    public InsetsBuilderBase(WindowInsetsCompat insets) {
        this.insets = insets.toWindowInsets();
    }

    @Override
    public void setSystemWindowInsets(InsetsValue v) {
        // replaceSystemWindowInsets returns a new object, so the field is reassigned; the source
        // insets must be non-null.
        insets = insets.replaceSystemWindowInsets(v.left, v.top, v.right, v.bottom);
    }

    @Override
    public WindowInsetsCompat build() {
        return WindowInsetsCompat.toWindowInsetsCompat(insets, null);
    }
}
