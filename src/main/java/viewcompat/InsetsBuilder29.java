package viewcompat;

import android.view.WindowInsets;
import graphics.InsetsValue;

public class InsetsBuilder29 extends InsetsBuilder {
    final WindowInsets.Builder builder;

    public InsetsBuilder29(WindowInsetsCompat insets) {
        WindowInsets platform = insets.f();
        builder = platform == null ? new WindowInsets.Builder() : new WindowInsets.Builder(platform);
    }

    @Override
    public void d(InsetsValue value) {
        builder.setSystemWindowInsets(value.toPlatform());
    }

    @Override
    public WindowInsetsCompat b() {
        return WindowInsetsCompat.g(builder.build(), null);
    }
}
