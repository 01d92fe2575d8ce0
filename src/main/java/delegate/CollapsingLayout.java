package delegate;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/** State for fitting child F of layout K below the status bar, with guard view M. */
public class CollapsingLayout {
    public View F;
    public Rect m0, n0;
    public ViewGroup K;
    public View M;
    public Context u;
    public boolean R;

    public CollapsingLayout(Context u, ViewGroup K, View F) {
        this.u = u;
        this.K = K;
        this.F = F;
    }
}
