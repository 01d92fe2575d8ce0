package dashboard;

import android.content.Context;

/**
 * Holds the Context passed at construction.
 */
public class DashboardState {
    public final Context context;

    public DashboardState(Context context) {
        this.context = context;
    }
}
