/*
 * Provides one process-wide wrapper over a private SharedPreferences file, created lazily, and
 * every string read takes a shared lock. The saved default account takes two lookups: the first
 * read yields a key, and the second read uses that key prefixed.
 */
package app.platform;

import android.content.*;
import java.util.concurrent.locks.ReentrantLock;

public class PrefsStore {
    private static PrefsStore store;
    public final ReentrantLock lock = new ReentrantLock();
    public final SharedPreferences prefs;

    private PrefsStore(Context context) { prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE); }

    /**
     * Synchronized, so concurrent first calls still create only one instance; the application
     * context is kept rather than the caller's context.
     */
    public static synchronized PrefsStore getInstance(Context context) {
        if (store == null) store = new PrefsStore(context.getApplicationContext());
        return store;
    }

    public String getSavedDefaultAccount() {
        String key = getString("defaultGoogleSignInAccount");
        // A missing default yields null without a second read; a stored value "abc" leads to a
        // read of "googleSignInAccount:abc".
        return key == null ? null : getString(storageKey("googleSignInAccount", key));
    }

    public String getString(String key) {
        lock.lock();
        try {
            return prefs.getString(key, null);
        } finally {
            lock.unlock();
        }
    }

    /**
     * For example, ("a", "b") gives "a:b".
     */
    public static String storageKey(String prefix, String suffix) { return prefix + ":" + suffix; }
}
