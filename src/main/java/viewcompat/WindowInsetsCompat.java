package viewcompat;

import android.view.View;
import android.view.WindowInsets;
import java.util.Objects;

/** Wraps platform WindowInsets; null wraps as zero, unconsumed insets. */
public class WindowInsetsCompat {
    public final Impl a;

    private WindowInsetsCompat(WindowInsets insets) {
        a = new Impl(insets);
    }

    public static WindowInsetsCompat g(WindowInsets insets, View view) {
        return new WindowInsetsCompat(insets);
    }

    public int a() {
        return a.w == null ? 0 : a.w.getSystemWindowInsetBottom();
    }

    public int b() {
        return a.w == null ? 0 : a.w.getSystemWindowInsetLeft();
    }

    public int c() {
        return a.w == null ? 0 : a.w.getSystemWindowInsetRight();
    }

    public int d() {
        return a.w == null ? 0 : a.w.getSystemWindowInsetTop();
    }

    public WindowInsets f() {
        return a.w;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WindowInsetsCompat && Objects.equals(a.w, ((WindowInsetsCompat) o).a.w);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(a.w);
    }

    public static class Impl {
        final WindowInsets w;

        Impl(WindowInsets w) {
            this.w = w;
        }

        public boolean m() {
            return w != null && w.isConsumed();
        }
    }
}
