package delegate;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/** State for fitting a child of a layout below the status bar, with a status guard view. */
public class CollapsingLayout {
    public View child;
    public Rect insetsRect, localInsetsRect;
    public ViewGroup layout;
    public View statusGuard;
    public Context context;
    public boolean passTopInset;

    /**
     * Only context, layout and child are set here. The rects and the status guard start null.
     */
    public CollapsingLayout(Context context, ViewGroup layout, View child) {
        this.context = context;
        this.layout = layout;
        this.child = child;
    }
}
