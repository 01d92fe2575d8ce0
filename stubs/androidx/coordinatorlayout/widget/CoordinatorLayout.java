// Stand-in for the coordinator layout: a container whose children carry CoordinatorParams; keeps the last insets it was given.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.view.ViewGroup;
import coordinator.CoordinatorParams;
import viewcompat.WindowInsetsCompat;

public class CoordinatorLayout extends ViewGroup {
    public WindowInsetsCompat lastInsets;
    public boolean drawStatusBarBackground;

    public CoordinatorLayout(Context c) {
        super(c);
    }

    /**
     * Never positions children, unlike the library CoordinatorLayout, which lays each one out
     * here.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new CoordinatorParams(-2, -2);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new CoordinatorParams(p.width, p.height);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof CoordinatorParams;
    }
}
