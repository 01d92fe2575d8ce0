// Stand-in for the Flutter engine's second platform views controller: views by id.
package io.flutter.plugin.platform;

import android.view.View;
import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController2 {
    private final Map<Integer, View> views = new HashMap<>();

    public View getPlatformViewById(int id) {
        return views.get(id);
    }

    public void addView(int id, View v) {
        views.put(id, v);
    }
}
