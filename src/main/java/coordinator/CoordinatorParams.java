package coordinator;

import android.view.ViewGroup;

/**
 * Margin layout params built from a width and a height.
 */
public class CoordinatorParams extends ViewGroup.MarginLayoutParams {
    public CoordinatorParams(int width, int height) {
        super(width, height);
    }
}
