// Stand-in for the Flutter engine's renderer: keeps UI-display listeners.
package io.flutter.embedding.engine.renderer;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FlutterRenderer {
    private final Set<FlutterUiDisplayListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Listeners are never notified, unlike Flutter's renderer.
     */
    public void addIsDisplayingFlutterUiListener(FlutterUiDisplayListener l) {
        listeners.add(l);
    }

    public void removeIsDisplayingFlutterUiListener(FlutterUiDisplayListener l) {
        listeners.remove(l);
    }
}
