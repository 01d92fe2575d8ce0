/*
 * Declares callbacks that receive a FlutterRenderer, a resume notice and a release request.
 */
package render;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public interface ChannelListener {
    void setRenderer(FlutterRenderer r);

    void onResume();

    void release();
}
