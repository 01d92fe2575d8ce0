/*
 * Robolectric tests that drive the handler, holder and stats classes through their public entry
 * points. They check logs, started activities, files, singleton state and flow output. The shared
 * fixtures are the application context, a sink that appends every emitted value to got, and a
 * lastLog helper. Several tests set or clear static singletons first, so their outcome rests on
 * that setup.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.database.MatrixCursor;
import android.util.Log;
import app.platform.WrapperHandler;
import app.plugin.MultiHandler;
import app.storage.*;
import controller.*;
import dashboard.DashboardState;
import java.io.*;
import java.util.*;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import permission.PermissionRequest;
import support.*;
import values.*;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> got = new ArrayList<>();
    /**
     * The sink records each value and returns Unit at once, so collection never suspends.
     */
    private final FlowCollector<Object> sink = (v, c) -> {
        got.add(v);
        return Unit.INSTANCE;
    };

    static class Foo {
    }

    private String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Takes the newest entry for the tag, and throws if the tag has no entries.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void privacyDashboardReply() {
        // A 200 reply with a session id must start an activity whose data URI carries that id, and
        // log success under the plugin tag.
        WrapperHandler wh = new WrapperHandler(new SessionHolder(new PrivacyDashboardManager(new DashboardState(app))), 0);
        wh.onPrivacyDashboardResult(new Response(200), "{\"device_session_id\":\"s\",\"expires_in\":3600}");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("s", intent.getData().getQueryParameter("device_session_id"));
        assertEquals("Privacy Dashboard opened successfully.", lastLog("FlurryFlutterPlugin"));

        // A 500 reply logs the error code under the agent tag and reports failure under the plugin
        // tag.
        wh.onPrivacyDashboardResult(new Response(500), "{}");
        assertEquals("Error in getting privacy dashboard url. Error code = 500", lastLog("FlurryAgent"));
        assertEquals("Opening Privacy Dashboard failed.", lastLog("FlurryFlutterPlugin"));
        // A 200 reply without a session id must log a warning as entry 1 of the agent tag, report
        // failure, and start no activity.
        wh.onPrivacyDashboardResult(new Response(200), "{\"expires_in\":3600}");
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("FlurryAgent").get(1).type);
        assertEquals("Opening Privacy Dashboard failed.", lastLog("FlurryFlutterPlugin"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void flagToggle() {
        FlagTable table = new FlagTable();
        // Setting the flag through a handler built on a controller holder enables the flag named H
        // in the table.
        new WrapperHandler(new ControllerHolder(table, "H"), 0).setFlag(true);
        assertTrue(table.isEnabled("H"));
    }

    @Test
    public void nameValueDump() {
        PermissionRequest request = new PermissionRequest();
        // Names and values alternate, so the unpaired trailing C is left out of the dump.
        request.namesAndValues.addAll(List.of("A", "1", "B", "2", "C"));
        assertEquals("A: 1\nB: 2\n", new WrapperHandler(request).toString());
    }

    @Test
    public void contextFold() {
        // Trace: the handler holds {k:t, j:u} and ctx holds {k:c}. k resolves to c because ctx
        // wins, j resolves to u from the handler, and z resolves to the default d. Each result is
        // wrapped by the interceptor.
        WrapperHandler wh = new WrapperHandler(new ValueContext(Map.of("k", "t", "j", "u")), 0);
        transform.TransformInterceptor wrap = v -> "<" + v + ">";
        ValueContext ctx = new ValueContext(Map.of("k", "c"));
        assertEquals("<c>", wh.invokeWith(ctx, wrap, new ValueElement("k", "d")));
        assertEquals("<u>", wh.invokeWith(ctx, wrap, new ValueElement("j", "d")));
        assertEquals("<d>", wh.invokeWith(ctx, wrap, new ValueElement("z", "d")));
    }

    @Test
    public void objectFile() throws Exception {
        File file = new File(app.getFilesDir(), "d/rec.bin");
        ReadCallback cb = new ReadCallback() {
            public Object read(DataInputStream in, int version) throws IOException {
                return in.readUTF();
            }

            public void write(DataOutputStream out, Object value) throws IOException {
                out.writeUTF((String) value);
            }
        };
        ComponentHolder holder = new ComponentHolder(file, "rec", 1, cb);
        // Reading before any write returns null.
        assertNull(holder.readObjectFromFile());
        holder.writeObjectToFile("hello");
        assertEquals("hello", holder.readObjectFromFile());
        // Overwriting the file with bytes that are not a valid record makes the next read return
        // null and delete the file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        assertNull(holder.readObjectFromFile());
        assertFalse(file.exists());
    }

    @Test
    public void lifecycleStats() {
        // Clearing the singletons and their listeners first keeps earlier tests from leaking state
        // into this one.
        ComponentHolder.instance = null;
        MemoryStats.getInstance().listener = null;
        SessionStats.getInstance().listener = null;
        MatrixCursor cursor = new MatrixCursor(new String[] {"b", "a", "s"});
        cursor.addRow(new Object[] {1L, 2L, 3L});
        ComponentHolder holder = new ComponentHolder(1);
        // Registering with a cursor must close it and copy its b, a and s columns into baseline,
        // app memory and system memory. The second registration, with no cursor, must leave those
        // values as they are.
        holder.registerLifecycleCallbacks(app, cursor);
        holder.registerLifecycleCallbacks(app, null);
        MemoryStats m = MemoryStats.getInstance();
        assertTrue(cursor.isClosed());
        assertEquals(List.of(1L, 2L, 3L), List.of(m.baseline, m.appMemory, m.systemMemory));
        SessionStats s = SessionStats.getInstance();
        // Right after registration, the session's start and last timestamps are equal.
        assertEquals(s.startNanos, s.lastNanos);
        assertEquals(0, ComponentHolder.getInstance().kind);
        assertEquals(2, ((ArrayList) ComponentHolder.getInstance().aux).size());

        // With the listener cleared, a registration without a cursor uses the default baseline and
        // a positive measured app memory.
        m.listener = null;
        new ComponentHolder(1).registerLifecycleCallbacks(app, null);
        assertEquals(MemoryStats.defaultBaseline, m.baseline);
        assertTrue(m.appMemory > 0);
        // Starting an activity must advance the session's last timestamp.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(s.lastNanos > s.startNanos);

        ComponentHolder other = new ComponentHolder(1);
        // A context whose application context is itself rather than an Application leaves primary
        // null.
        other.registerLifecycleCallbacks(new ContextWrapper(app) {
            public Context getApplicationContext() {
                return this;
            }
        }, null);
        assertNull(other.primary);
    }

    @Test
    public void storedIdFiles() throws Exception {
        AppContext.context = app;
        // Writing an empty string after abc must leave abc readable.
        ComponentHolder.writeStoredString("abc");
        ComponentHolder.writeStoredString("");
        assertEquals("abc", ComponentHolder.readStoredString());

        File file = new File(app.getFilesDir(), ".flurryagent.1");
        // The same two-string body is written under each header value. The first header yields the
        // second string and the other yields null.
        for (int header : new int[] {46586, 7}) {
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
                out.writeShort(header);
                out.writeShort(2);
                out.writeUTF("first");
                out.writeUTF("second");
            }
            assertEquals(header == 7 ? null : "second", ComponentHolder.readFirstFileValue());
        }
    }

    @Test
    public void parametersToString() {
        ComponentHolder holder = new ComponentHolder(new Foo());
        // addParameter takes the value first and the name second, so the output lists a=1 and b=x
        // after the class's simple name.
        holder.addParameter(1, "a");
        holder.addParameter("x", "b");
        assertEquals("Foo{a=1, b=x}", holder.toString());
    }

    @Test
    public void agentVersion() {
        // getInstance must return the same object each time, with kind 0 and the agent version
        // string in the tertiary slot.
        ConfigHolder first = ConfigHolder.getInstance();
        assertSame(first, ConfigHolder.getInstance());
        assertEquals(0, first.kind);
        assertEquals("Flurry_Android_345_14.4.0", first.tertiary);
    }

    @Test
    public void versionName() {
        AppInfo.context = app;
        ConfigHolder holder = new ConfigHolder(0);
        // The version name comes from package info and is cached in secondary; a value set in
        // primary takes priority.
        assertEquals("1.0", holder.getVersionName());
        assertEquals("1.0", holder.secondary);
        holder.primary = "9";
        assertEquals("9", holder.getVersionName());

        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // With no version name the long version code is used as text, and with no context the
        // result is Unknown.
        info.versionName = null;
        info.setLongVersionCode(7);
        assertEquals("7", new ConfigHolder(0).getVersionName());
        AppInfo.context = null;
        assertEquals("Unknown", new ConfigHolder(0).getVersionName());
    }

    @Test
    public void componentFlow() throws Exception {
        // Kind 3 maps each value through the function. Kind 4 passes values on unchanged and also
        // hands each one to the event collector.
        queue.QueuedEvents times10 = x -> (Integer) x * 10;
        ComponentHolder mapped = new ComponentHolder(3, FlowKt.flowOf(1, 2), times10);
        List<Object> seen = new ArrayList<>();
        ComponentHolder forwarded = new ComponentHolder(4, FlowKt.flowOf(1, 2), (events.EventCollector) seen::add);
        assertEquals(Unit.INSTANCE, BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> mapped.collect(sink, c)));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> forwarded.collect(sink, c));
        // Both runs share got, so the mapped values come first: 10 and 20, then 1 and 2.
        assertEquals(List.of(10, 20, 1, 2), got);
        assertEquals(List.of(1, 2), seen);
    }

    @Test
    public void multiHandlerFlow() throws Exception {
        // Kind 1 with a value mapper maps values before they reach the sink, giving 10 and 20.
        MultiHandler handler = new MultiHandler(1, FlowKt.flowOf(1, 2), (functions.ValueMapper) x -> (Integer) x * 10);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> handler.collect(sink, c));
        assertEquals(List.of(10, 20), got);
    }
}
