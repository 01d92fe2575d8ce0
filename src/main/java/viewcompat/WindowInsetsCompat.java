/*
 * Every getter, equals and hashCode goes through impl.insets. Two wrappers are therefore equal
 * when their platform objects are equal or both null, and the hash codes agree with that.
 */
package viewcompat;

import android.view.View;
import android.view.WindowInsets;
import java.util.Objects;

/** Wraps platform WindowInsets; null wraps as zero, unconsumed insets. */
public class WindowInsetsCompat {
    public final Impl impl;

    private WindowInsetsCompat(WindowInsets insets) {
        impl = new Impl(insets);
    }

    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets, View view) {
        // The view argument is ignored, and each call makes a new wrapper, even for the same
        // insets.
        return new WindowInsetsCompat(insets);
    }

    public int getSystemWindowInsetBottom() {
        // Each side getter returns 0 for a null platform object instead of throwing.
        return impl.insets == null ? 0 : impl.insets.getSystemWindowInsetBottom();
    }

    public int getSystemWindowInsetLeft() {
        return impl.insets == null ? 0 : impl.insets.getSystemWindowInsetLeft();
    }

    public int getSystemWindowInsetRight() {
        return impl.insets == null ? 0 : impl.insets.getSystemWindowInsetRight();
    }

    public int getSystemWindowInsetTop() {
        return impl.insets == null ? 0 : impl.insets.getSystemWindowInsetTop();
    }

    public WindowInsets toWindowInsets() {
        // May return null; InsetsBuilder29 handles that by starting an empty builder.
        return impl.insets;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WindowInsetsCompat && Objects.equals(impl.insets, ((WindowInsetsCompat) o).impl.insets);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(impl.insets);
    }

    public static class Impl {
        final WindowInsets insets;

        Impl(WindowInsets insets) {
            this.insets = insets;
        }

        public boolean isConsumed() {
            return insets != null && insets.isConsumed();
        }
    }
}
