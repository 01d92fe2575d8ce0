/*
 * Builds insets with the platform WindowInsets.Builder, seeded from the given insets, or started
 * empty when the compat object wraps null.
 */
package viewcompat;

import android.view.WindowInsets;
import graphics.InsetsValue;

public class InsetsBuilder29 extends InsetsBuilder {
    final WindowInsets.Builder builder;

    public InsetsBuilder29(WindowInsetsCompat insets) {
        WindowInsets platform = insets.toWindowInsets();
        builder = platform == null ? new WindowInsets.Builder() : new WindowInsets.Builder(platform);
    }

    @Override
    public void setSystemWindowInsets(InsetsValue value) {
        builder.setSystemWindowInsets(value.toPlatform());
    }

    @Override
    public WindowInsetsCompat build() {
        // Passing no view is fine, because toWindowInsetsCompat ignores its view argument.
        return WindowInsetsCompat.toWindowInsetsCompat(builder.build(), null);
    }
}
