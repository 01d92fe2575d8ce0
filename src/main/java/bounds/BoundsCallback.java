/*
 * Supplies parent edges and per-child edges so a child's bounds can be compared with its parent's.
 */
package bounds;

import android.view.View;

public interface BoundsCallback {
    int getParentStart();

    int getParentEnd();

    View getChildAt(int index);

    int getChildStart(View v);

    int getChildEnd(View v);
}
