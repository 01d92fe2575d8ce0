package app.platform;

import android.content.*;
import java.util.concurrent.locks.ReentrantLock;

public class PrefsStore {
    private static PrefsStore store;
    public final ReentrantLock a = new ReentrantLock();
    public final SharedPreferences b;

    private PrefsStore(Context context) { b = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE); }

    public static synchronized PrefsStore a(Context context) {
        if (store == null) store = new PrefsStore(context.getApplicationContext());
        return store;
    }

    public String b() {
        String key = d("defaultGoogleSignInAccount");
        return key == null ? null : d(f("googleSignInAccount", key));
    }

    public String d(String key) {
        a.lock();
        try {
            return b.getString(key, null);
        } finally {
            a.unlock();
        }
    }

    public static String f(String prefix, String suffix) { return prefix + ":" + suffix; }
}
