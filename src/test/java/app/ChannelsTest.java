/*
 * Robolectric tests that drive the channel and plugin handlers with direct calls and check what
 * comes back. Most tests push each outcome into the shared `got` list, either through `rec` or
 * through reply lambdas, and then compare the whole list in order, so both the order of results
 * and their count are checked. JUnit builds a new instance for each test, so `got` starts empty
 * every time. The helpers `utf8` and `str` convert between strings and UTF-8 buffers for the
 * binary channels.
 */
package app;

import static org.junit.Assert.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.provider.FontsContract;
import android.view.*;
import app.platform.WrapperHandler;
import app.plugin.*;
import app.storage.*;
import bridge.MessageHandlerBridge;
import channel.MessageChannel;
import channels.*;
import configs.ConfigGeneration;
import engine.*;
import helpers.*;
import holders.DelegateHolder;
import io.flutter.embedding.engine.renderer.*;
import io.flutter.plugin.common.*;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.*;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.*;
import keyboard.*;
import loader.EngineLoader;
import messaging.KeyEventCodec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import plugin.PluginContext;
import render.RendererHolder;
import replies.ReplySink;
import share.ShareResultManager;
import support.BasicChannelState;

@RunWith(org.robolectric.RobolectricTestRunner.class)
public class ChannelsTest {
    final Application app = RuntimeEnvironment.getApplication();
    final List<Object> got = new ArrayList<>();
    /**
     * Records success as the value itself, an error as "code|message" (details are dropped) and
     * notImplemented as "NI", so a single list comparison covers a mix of outcomes.
     */
    final MethodChannel.Result rec = new MethodChannel.Result() {
        public void success(Object r) { got.add(r); }
        public void error(String c, String m, Object d) { got.add(c + "|" + m); }
        public void notImplemented() { got.add("NI"); }
    };

    static ByteBuffer utf8(String s) {
        return ByteBuffer.wrap(s.getBytes(UTF_8));
    }

    /**
     * Charset.decode reads from the buffer's position to its limit and advances the position, so
     * each buffer can be read only once.
     */
    static String str(ByteBuffer b) {
        return UTF_8.decode(b).toString();
    }

    @Test
    public void share() {
        ShareResultManager m = new ShareResultManager();
        MultiHandler h = new MultiHandler(new ShareLauncher(app), m);
        h.onMethodCall(new MethodCall("share", Map.of("text", "hi")), rec);
        // The started activity carries the share intent under EXTRA_INTENT, so the text is read
        // from that inner intent.
        Intent sent = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hi", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The first shareWithResult stays pending until onShareResult("x") supplies its value;
        // five calls yield only four entries in the expected list.
        h.onMethodCall(new MethodCall("shareWithResult", Map.of("text", "x")), rec);
        m.onShareResult("x");
        h.onMethodCall(new MethodCall("shareWithResult", Map.of("text", "x")), rec);
        // An unreadable path is reported as an error whose message names the path, not thrown.
        h.onMethodCall(new MethodCall("shareFiles", Map.of("paths", List.of("/missing"))), rec);
        h.onMethodCall(new MethodCall("other", null), rec);
        assertEquals(Arrays.asList(null, "x", "Share failed|File not readable: /missing", "NI"), got);
        // A non-map argument for "share" throws straight out of onMethodCall instead of going to
        // the result.
        assertThrows(IllegalArgumentException.class, () -> h.onMethodCall(new MethodCall("share", "x"), rec));
    }

    @Test
    public void keyboardState() {
        DelegateHolder dh = new DelegateHolder();
        MultiHandler h = new MultiHandler(dh);
        // Before any delegate is set, even an unknown method name answers with an empty map.
        h.onMethodCall(new MethodCall("any", null), rec);
        KeyPressResponder k = new KeyPressResponder();
        // The 8-argument KeyEvent sets keycode 29 and scancode 30, so the pressed-keys map becomes
        // {30L → 29L}, keyed by scancode.
        k.handleEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, 29, 0, 0, 0, 30));
        dh.delegate = new KeyboardStateManager(k);
        h.onMethodCall(new MethodCall("getKeyboardState", null), rec);
        h.onMethodCall(new MethodCall("other", null), rec);
        assertEquals(List.of(Map.of(), Map.of(30L, 29L), "NI"), got);
        // The returned map is unmodifiable.
        assertThrows(UnsupportedOperationException.class, () -> ((Map<?, ?>) got.get(1)).clear());
        // When the responder throws, the message "e" is reported under the error code "error".
        dh.delegate = new KeyboardStateManager(new KeyPressResponder() {
            public Map<Long, Long> getPressedKeys() { throw new IllegalStateException("e"); }
        });
        h.onMethodCall(new MethodCall("getKeyboardState", null), rec);
        assertEquals(List.of(Map.of(), Map.of(30L, 29L), "NI", "error|e"), got);
    }

    @Test
    public void processText() {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.name = "A";
        ri.nonLocalizedLabel = "L";
        // Registers one activity named "A" with label "L" that answers PROCESS_TEXT for
        // text/plain.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), ri);
        MessengerExecutor ex = new MessengerExecutor();
        // The constructor registers itself on the executor, so the instance is not kept; the send
        // below reaches it through the "flutter/processtext" channel.
        new MultiHandler(ex, app.getPackageManager());
        MethodCodec codec = StandardMethodCodec.INSTANCE;
        ex.send("flutter/processtext", codec.encodeMethodCall(new MethodCall("ProcessText.queryTextActions", null)),
                b -> got.add(codec.decodeEnvelope(b)));
        assertEquals(List.of(Map.of("A", "L")), got);
    }

    @Test
    public void reply() {
        MessageCodec<Object> codec = new MessageCodec<>() {
            // Wrapping in angle brackets shows the reply went through encodeMessage; decodeMessage
            // is not used here.
            public ByteBuffer encodeMessage(Object m) { return utf8("<" + m + ">"); }
            public Object decodeMessage(ByteBuffer m) { return null; }
        };
        // reply("x") encodes with the channel codec and passes the buffer to the ReplySink.
        new MultiHandler(0, (ReplySink) b -> got.add(str(b)), new MessageHandlerBridge(new MessageChannelCore("c", codec))).reply("x");
        assertEquals(List.of("<x>"), got);
    }

    @Test
    public void platformViews() {
        View a = new View(app), b = new View(app);
        PlatformViewsController c = new PlatformViewsController();
        PlatformViewsController2 c2 = new PlatformViewsController2();
        c2.addView(1, a);
        // Id 1 exists in both controllers, id 2 only in c, and id 3 in neither.
        c.addView(1, b, true);
        c.addView(2, b, true);
        MultiHandler h = new MultiHandler(0, c, c2);
        // For id 1, c2's view `a` wins and reports no virtual display; id 2 falls back to c and
        // reports true; an unknown id gives null and false.
        assertEquals(Arrays.asList(a, false, b, true, null, false), Arrays.asList(h.getPlatformViewById(1), h.usesVirtualDisplay(1),
                h.getPlatformViewById(2), h.usesVirtualDisplay(2), h.getPlatformViewById(3), h.usesVirtualDisplay(3)));
    }

    @Test
    public void typefaceResult() {
        FontsContract.FontRequestCallback cb = new FontsContract.FontRequestCallback() {
            public void onTypefaceRetrieved(Typeface t) { got.add(t); }
            public void onTypefaceRequestFailed(int r) { got.add(r); }
        };
        MultiHandler h = new MultiHandler(0, new DelegateHolder(cb), new Handler(Looper.getMainLooper()));
        // Results are posted to the main-looper Handler, so the callback sees nothing until the
        // looper is idled.
        h.onTypefaceResult(new TypefaceResult(Typeface.DEFAULT, 0));
        h.onTypefaceResult(new TypefaceResult(null, 3));
        assertTrue(got.isEmpty());
        ShadowLooper.idleMainLooper();
        // A non-null typeface goes to onTypefaceRetrieved; a null typeface passes its reason code
        // 3 to onTypefaceRequestFailed, in posting order.
        assertEquals(List.of(Typeface.DEFAULT, 3), got);
    }

    @Test
    public void localization() {
        Messenger m = new Messenger();
        // Constructing the holder registers it on the messenger; the test then talks to it only
        // through "flutter/localization".
        new ComponentHolder(m);
        for (String k : new String[] {"ok", "no_such_key"}) {
            // The request is JSON written with single quotes; a found key answers a one-element
            // JSON array, and a missing key answers [null].
            m.send("flutter/localization", utf8("{'method':'Localization.getStringResource','args':{'key':'" + k + "'}}"),
                    b -> got.add(str(b)));
        }
        assertEquals(List.of("[\"OK\"]", "[null]"), got);
    }

    @Test
    public void basicMessage() {
        BasicChannelState state = new BasicChannelState("c", JsonCodec.INSTANCE);
        // An echo handler sends back the same JSON array.
        new ComponentHolder(15, (MessageHandler) (msg, reply) -> reply.reply(msg), state).handleBinaryMessage(utf8("[2]"), b -> got.add(str(b)));
        // A handler that throws still produces a reply, which carries null.
        new ComponentHolder(15, (MessageHandler) (msg, reply) -> { throw new RuntimeException(); }, state).handleBinaryMessage(utf8("1"), got::add);
        assertEquals(Arrays.asList("[2]", null), got);
    }

    @Test
    public void configGeneration() {
        ConfigHolder q = new ConfigHolder();
        ConfigGeneration g = new ConfigGeneration(7);
        ((Queue<Object>) q.primary).add(g);
        // Removing with a null argument still takes `g` off the queue and logs nothing under
        // "SettingsChannel".
        new ComponentHolder(0, g, q).removeConfigGeneration(null);
        assertTrue(((Queue<?>) q.primary).isEmpty());
        assertTrue(ShadowLog.getLogsForTag("SettingsChannel").isEmpty());
    }

    @Test
    public void bufferIntake() {
        ByteBuffer b = utf8("{}");
        new WrapperHandler(new PluginContext(), 0).processBuffer(b, null);
        // processBuffer consumes the whole buffer, leaving no bytes remaining.
        assertFalse(b.hasRemaining());
        // The cast picks the BinaryMessenger overload; it sets up a "flutter/keyevent" channel
        // with the default key-event codec, no task queue, and kind 18, which matches the
        // handler's type.
        WrapperHandler w = new WrapperHandler((messaging.BinaryMessenger) null);
        MessageChannel ch = (MessageChannel) w.target;
        assertEquals(Arrays.asList(18, "flutter/keyevent", KeyEventCodec.DEFAULT, null, 18), Arrays.asList(w.type, ch.name, ch.codec, ch.taskQueue, ch.kind));
    }

    @Test
    public void renderer() {
        class Rec extends FlutterRenderer implements FlutterUiDisplayListener {
            /**
             * Each add or remove is recorded as a (renderer, listener, action) triple.
             */
            public void addIsDisplayingFlutterUiListener(FlutterUiDisplayListener l) { got.addAll(List.of(this, l, "add")); }
            public void removeIsDisplayingFlutterUiListener(FlutterUiDisplayListener l) { got.addAll(List.of(this, l, "remove")); }
            public void onFlutterUiDisplayed() { }
            public void onFlutterUiNoLongerDisplayed() { }
        }
        Rec d = new Rec(), r1 = new Rec(), r2 = new Rec();
        View view = new View(app);
        RendererHolder rh = new RendererHolder(view, d);
        WrapperHandler w = new WrapperHandler(rh, 0);
        // Over setRenderer(r1), setRenderer(r2), onResume and release, listener `d` is removed
        // from r1, then added to and removed from r2; only the newest renderer is kept.
        w.setRenderer(r1);
        w.setRenderer(r2);
        assertSame(r2, rh.renderer);
        w.onResume();
        w.release();
        assertEquals(List.of(r1, d, "remove", r2, d, "add", r2, d, "remove"), got);
        // release also sets the view's alpha to 0 and clears the stored renderer.
        assertEquals(0f, view.getAlpha(), 0f);
        assertNull(rh.renderer);
    }

    @Test
    public void injector() {
        // Clears the static cache so getInjector builds a new instance; a second call must return
        // that same instance.
        ConfigHolder.cachedInjector = null;
        ConfigHolder a = ConfigHolder.getInjector();
        assertSame(a, ConfigHolder.getInjector());
        EngineLoader l = (EngineLoader) a.primary;
        // The loader starts uninitialized, already has a JNI object, and shares the executor
        // stored in `tertiary`; the factory kind is 15.
        assertEquals(Arrays.asList(false, true, a.tertiary, 15),
                Arrays.asList(l.initialized, l.flutterJNI != null, l.executorService, ((ComponentFactory) a.secondary).kind));
        // The thread factory numbers its threads from 0 upward.
        ThreadFactory f = ((ThreadPoolExecutor) l.executorService).getThreadFactory();
        assertEquals("flutter-worker-0", f.newThread(null).getName());
        assertEquals("flutter-worker-1", f.newThread(null).getName());
    }
}
