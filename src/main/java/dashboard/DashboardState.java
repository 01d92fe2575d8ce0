package dashboard;

import android.content.Context;

public class DashboardState {
    public final Context a;
    public final Object e;

    public DashboardState(Context a, Object e) {
        this.a = a;
        this.e = e;
    }
}
