/*
 * Static slot that holds one Context for shared use.
 */
package app.storage;

import android.content.Context;

public final class AppContext {
    public static Context context;
}
