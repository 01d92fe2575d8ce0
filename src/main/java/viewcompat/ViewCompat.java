package viewcompat;

import android.view.View;
import java.util.WeakHashMap;

public final class ViewCompat {
    public static final WeakHashMap<View, Object> a = new WeakHashMap<>();
}
