/*
 * Registry of apps by name for the whole process. Each constructor call stores the new instance,
 * replacing any app with the same name, and getInstance looks it up.
 */
package firebase;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A named app; each one registers itself by name. */
public class FirebaseApp {
    private static final Map<String, FirebaseApp> apps = new ConcurrentHashMap<>();

    public FirebaseApp(Context ctx, String name) {
        apps.put(name, this);
    }

    public static FirebaseApp getInstance(String name) {
        FirebaseApp app = apps.get(name);
        if (app == null) {
            // An unknown name throws rather than returning null.
            throw new IllegalStateException("FirebaseApp " + name + " doesn't exist");
        }
        return app;
    }
}
