/*
 * Drives a preferences holder through a recording messenger and the Robolectric application
 * context. It covers typed reads and writes, listing and clearing, and the message channels the
 * holder registers. It also checks a content-info source, a settings base class and a sign-in
 * preferences store reached through WrapperHandler. Robolectric gives each test a fresh
 * application, so preferences written in one test are not seen in another.
 */
package app;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;
import app.platform.PrefsStore;
import app.platform.WrapperHandler;
import app.storage.*;
import java.nio.ByteBuffer;
import java.util.*;
import listcodec.ListEncoder;
import messaging.BinaryMessenger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sharedprefs.*;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
    /**
     * Messenger that drops outgoing messages and keeps the last handler registered for each
     * channel, so tests can invoke a handler directly.
     */
    static class Messenger implements BinaryMessenger {
        final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

        public void send(String channel, ByteBuffer message, BinaryReply callback) {}

        public void setMessageHandler(String channel, BinaryMessageHandler handler) { handlers.put(channel, handler); }
    }

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Messenger messenger = new Messenger();
    /**
     * Construction registers the channel handlers on messenger, which channelSetUp counts.
     */
    private final ConfigHolder prefs = new ConfigHolder(messenger, ctx, new ListEncoder());
    /**
     * Options naming the preferences file f, used by most checks.
     */
    private final PreferencesOptions f = new PreferencesOptions("f");

    @Test
    public void preferenceValues() throws Exception {
        // A null file name falls back to the package's default file, packageName_preferences, as
        // the raw read below confirms.
        PreferencesOptions def = new PreferencesOptions(null);
        prefs.setString("k", "v", def);
        assertEquals("v", prefs.getString("k", def));
        assertEquals("v", ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", 0).getString("k", null));
        prefs.setDouble("d", 1.5, f);
        assertEquals(1.5, prefs.getDouble("d", f), 0);
        // Doubles are stored as strings carrying DOUBLE_PREFIX, so 1.5 is saved as that prefix
        // followed by 1.5.
        assertEquals(SharedPreferencesCodec.DOUBLE_PREFIX + "1.5", prefs.getPreferences(f).getString("d", null));
        prefs.setStringList("l", List.of("a", "b"), f);
        assertEquals(List.of("a", "b"), prefs.getStringList("l", f));
        // A list written by setStringList is reported as platform encoded, with no raw string.
        assertEquals(new PrefEncoding(null, PrefEncodingType.PLATFORM_ENCODED), prefs.getStringListResult("l", f));
        String json = SharedPreferencesCodec.JSON_LIST_PREFIX + "[\"a\"]";
        prefs.setEncodedStringList("j", json, f);
        // A JSON-prefixed list comes back raw as JSON encoded, and getStringList gives null for it
        // rather than decoding it.
        assertEquals(new PrefEncoding(json, PrefEncodingType.JSON_ENCODED), prefs.getStringListResult("j", f));
        assertNull(prefs.getStringList("j", f));
        // An int written directly is read back as a Long.
        prefs.getPreferences(f).edit().putInt("i", 7).apply();
        assertEquals(Long.valueOf(7), prefs.getLong("i", f));
        assertNull(prefs.getString("missing", f));
    }

    @Test
    public void listingAndClearing() throws Exception {
        prefs.setStringList("a", List.of("x"), f);
        prefs.setDouble("b", 2.5, f);
        // A null allow-list returns every key, with the list and the double decoded.
        assertEquals(Map.of("a", List.of("x"), "b", 2.5), prefs.getAll(null, f));
        assertEquals(List.of("a"), prefs.getKeys(List.of("a"), f));
        // Only the listed key is removed, and b stays.
        prefs.clear(List.of("a"), f);
        assertEquals(List.of("b"), prefs.getKeys(null, f));
    }

    @Test
    public void channelSetUp() {
        // Fifteen handlers are registered while prefs is constructed.
        assertEquals(15, messenger.handlers.size());
        prefs.setString("k", "v", f);
        String[] reply = new String[1];
        // The request is the encoded argument list, the key and an options map naming file f; the
        // reply wraps the value in a one-element list.
        messenger.handlers.get("sharedprefs.SharedPreferencesAsyncApi.getString.shared_preferences").onMessage(
                ByteBuffer.wrap("[\"k\",{\"fileName\":\"f\"}]".getBytes(UTF_8)), r -> reply[0] = UTF_8.decode(r).toString());
        assertEquals("[\"v\"]", reply[0]);
        Messenger broken = new Messenger() {
            @Override
            public void setMessageHandler(String channel, BinaryMessageHandler handler) { throw new IllegalStateException(); }
        };
        // A messenger that throws on registration does not stop construction, and the holder ends
        // with kind 2.
        assertEquals(2, new ConfigHolder(broken, ctx, new ListEncoder()).kind);
    }

    @Test
    public void contentInfoSource() {
        Uri content = Uri.parse("content://a/1"), link = Uri.parse("https://a/1");
        ClipDescription description = new ClipDescription("a", new String[]{"image/png"});
        ConfigHolder source = new ConfigHolder(content, description, link, 1);
        assertSame(content, source.getContentUri());
        assertSame(description, source.getDescription());
        assertSame(link, source.getLinkUri());
        // No input content info exists for these arguments, and requestPermission returns without
        // throwing.
        assertNull(source.getInputContentInfo());
        source.requestPermission();
        SettingsSource settings = new SettingsSource() {};
        // An anonymous subclass uses an instance initializer to read the protected config and
        // isOwner fields set by the constructor.
        new BaseSettings(settings, true) {{
            assertSame(settings, config);
            assertTrue(isOwner);
        }};
    }

    @Test
    public void signInStore() {
        WrapperHandler handler = WrapperHandler.getInstance(ctx);
        // getInstance returns one shared handler for the context.
        assertSame(handler, WrapperHandler.getInstance(ctx));
        assertEquals(0, handler.type);
        PrefsStore store = (PrefsStore) handler.target;
        // Stores an account key with malformed options JSON; building a new handler afterwards
        // must not throw and still yields type 0.
        store.prefs.edit().putString("defaultGoogleSignInAccount", "k").putString("googleSignInOptions:k", "{bad").apply();
        assertEquals(0, new WrapperHandler(0, ctx).type);
        // Kind 7 keeps the application context as its target.
        assertSame(ctx.getApplicationContext(), new WrapperHandler(7, ctx).target);
    }

    @Test
    public void clearSignInPrefs() {
        PrefsStore store = PrefsStore.getInstance(ctx);
        store.prefs.edit().putString("defaultGoogleSignInAccount", "k").apply();
        // clearPrefs removes the default account entry from the shared store.
        WrapperHandler.getInstance(ctx).clearPrefs();
        assertNull(store.getString("defaultGoogleSignInAccount"));
    }
}
