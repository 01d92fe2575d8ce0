// Stand-in for the Flutter engine's platform views controller: views by id, some shown through a virtual display.
package io.flutter.plugin.platform;

import android.view.View;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PlatformViewsController {
    private final Map<Integer, View> views = new HashMap<>();
    private final Set<Integer> virtual = new HashSet<>();

    public View getPlatformViewById(int id) {
        return views.get(id);
    }

    public boolean usesVirtualDisplay(int id) {
        return virtual.contains(id);
    }

    public void addView(int id, View v, boolean virtualDisplay) {
        views.put(id, v);
        if (virtualDisplay) {
            virtual.add(id);
        }
    }
}
