package render;

import android.view.View;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

public class RendererHolder {
    public final View a;
    public FlutterRenderer b;
    public final FlutterUiDisplayListener d;

    public RendererHolder(View a, FlutterUiDisplayListener d) {
        this.a = a;
        this.d = d;
    }
}
