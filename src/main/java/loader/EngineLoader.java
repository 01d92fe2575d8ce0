/*
 * Plain mutable state: an initialized flag, a FlutterJNI handle and an executor, none of them
 * synchronized.
 */
package loader;

import io.flutter.embedding.engine.FlutterJNI;
import java.util.concurrent.ExecutorService;

public class EngineLoader {
    public boolean initialized;
    public FlutterJNI flutterJNI;
    public ExecutorService executorService;
}
