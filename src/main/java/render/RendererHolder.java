/*
 * Bundles an Android View and a FlutterUiDisplayListener, both fixed at construction, with a
 * public, mutable FlutterRenderer that stays null until it is assigned.
 */
package render;

import android.view.View;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

public class RendererHolder {
    public final View view;
    public FlutterRenderer renderer;
    public final FlutterUiDisplayListener displayListener;

    public RendererHolder(View view, FlutterUiDisplayListener displayListener) {
        this.view = view;
        this.displayListener = displayListener;
    }
}
