/*
 * Immutable set of four edge insets, created only through of.
 */
package graphics;

import android.graphics.Insets;

public final class InsetsValue {
    public final int left, top, right, bottom;

    private InsetsValue(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static InsetsValue of(int left, int top, int right, int bottom) {
        return new InsetsValue(left, top, right, bottom);
    }

    public Insets toPlatform() {
        // Converts to the platform Insets type with the same four values.
        return Insets.of(left, top, right, bottom);
    }
}
