/*
 * Exercises a client call listener, WebSocket handshake building and checking, frame logging,
 * header validation and attribute merging through the app.storage and app.plugin holders. Call
 * callbacks go to an executor that only appends to the pending list. Each test can therefore
 * assert that nothing ran yet, then run pending in order and compare the shared log. JUnit builds
 * a fresh instance per test, so log and pending start empty; the one test that makes a second
 * round of calls clears them by hand.
 */
package app;

import static org.junit.Assert.*;

import app.plugin.MultiHandler;
import app.storage.*;
import attributes.*;
import buffers.DataBuffer;
import frames.FrameSettings;
import http.HeaderBuilder;
import java.io.ByteArrayInputStream;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.logging.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import rpc.*;
import transport.ClientCallState;
import transport.RpcProgress;
import websocket.HandshakeException;

@RunWith(RobolectricTestRunner.class)
public class NetTest {
    /**
     * Records, in delivery order, each value the listener from call hands back: a header value, a
     * parsed message, the ready marker or a close summary.
     */
    private final List<Object> log = new ArrayList<>();
    /**
     * Executor queue for call: tasks wait here until a test runs them, which shows that delivery
     * is never done inline.
     */
    private final List<Runnable> pending = new ArrayList<>();

    /**
     * Builds a call for one fixed method whose parser reads a single byte from a
     * ByteArrayInputStream, so a stream holding {7} arrives as the Integer 7. The stream field is
     * a lambda that appends k=v, which is the source of the [k=v] suffix in the deadline message.
     */
    private ConfigHolder call(MethodKind kind, CallDeadline deadline) {
        MethodDescriptor m = new MethodDescriptor("svc/M", kind, in -> ((ByteArrayInputStream) in).read());
        ClientCallState state = new ClientCallState(m, pending::add, new CallOptions(deadline), "tag");
        state.stream = insight -> insight.appendKeyValue("k", "v");
        return new ConfigHolder(state, new CallListener() {
            public void onHeaders(CallMetadata h) { log.add(h.get("a")); }
            public void onMessage(Object msg) { log.add(msg); }
            // Close is flattened to code:description:trailer a, so OK with no description and
            // trailer a=1 logs OK:null:1.
            public void onClose(CallStatus s, CallMetadata t) { log.add(s.code + ":" + s.description + ":" + t.get("a")); }
            public void onReady() { log.add("ready"); }
        });
    }

    @Test
    public void callListenerDeliversOnExecutor() {
        CallMetadata md = new CallMetadata();
        md.put("a", "1");
        ConfigHolder h = call(MethodKind.BIDI_STREAMING, null);
        h.headersRead(md);
        Iterator<ByteArrayInputStream> msgs = List.of(new ByteArrayInputStream(new byte[] {7}),
                new ByteArrayInputStream(new byte[] {9})).iterator();
        // The supplier yields 7, then 9, then null; null ends the drain, so exactly two messages
        // are logged.
        h.messagesAvailable(() -> msgs.hasNext() ? msgs.next() : null);
        h.onReady();
        // Two onReady calls are made here and on h, but the expected log holds only one ready.
        call(MethodKind.UNARY, null).onReady();
        h.closed(CallStatus.OK, RpcProgress.PROCESSED, md);
        // Nothing is logged yet because every callback was only queued on pending.
        assertTrue(log.isEmpty());
        pending.forEach(Runnable::run);
        // Expected order is header a, the two messages, ready, then the close summary.
        assertEquals(List.of("1", 7, 9, "ready", "OK:null:1"), log);

        log.clear();
        pending.clear();
        // A zero-nanosecond deadline has already passed when closed runs, so a CANCELLED close is
        // reported as DEADLINE_EXCEEDED with a fixed text plus the [k=v] insight. Trailer a reads
        // null, so the metadata passed in is not the one delivered.
        call(MethodKind.UNARY, CallDeadline.after(0, TimeUnit.NANOSECONDS)).closed(CallStatus.CANCELLED, RpcProgress.PROCESSED, md);
        pending.forEach(Runnable::run);
        assertEquals(List.of("DEADLINE_EXCEEDED:ClientCall was cancelled at or after deadline. [k=v]:null"), log);
    }

    @Test
    public void websocketHandshakeRequest() {
        ConfigHolder h = new ConfigHolder(0);
        h.primary = "K";
        h.secondary = java.net.URI.create("ws://example.com:8080/chat?x=1");
        // Host is given as x, but the request takes Host from the URI and leaves the map's Host
        // out, while Origin is copied.
        h.tertiary = new HashMap<>(Map.of("Origin", "o", "Host", "x"));
        // The request line keeps path and query, the port stays in Host, and the fixed Upgrade,
        // Connection, version 13 and key lines come before extra headers, ending with a blank CRLF
        // line.
        assertEquals("GET /chat?x=1 HTTP/1.1\r\nHost: example.com:8080\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Version: 13\r\nSec-WebSocket-Key: K\r\nOrigin: o\r\n\r\n", new String(h.buildHandshake()));
        // A URI without a path still gets / as the request target.
        h.secondary = java.net.URI.create("ws://example.com:8080");
        assertTrue(new String(h.buildHandshake()).startsWith("GET / HTTP/1.1\r\n"));
    }

    /**
     * Asserts that check throws HandshakeException whose message is the given text after the
     * prefix connection failed: .
     */
    private static void fails(String message, org.junit.function.ThrowingRunnable check) {
        assertEquals("connection failed: " + message, assertThrows(HandshakeException.class, check).getMessage());
    }

    @Test
    public void websocketHandshakeResponse() {
        // A 101 status line returns normally; each other code tried maps to its own message.
        ConfigHolder.checkStatusLine("HTTP/1.1 101 Switching Protocols");
        fails("404 not found", () -> ConfigHolder.checkStatusLine("HTTP/1.1 404 x"));
        fails("proxy authentication not supported", () -> ConfigHolder.checkStatusLine("HTTP/1.1 407 x"));
        fails("unknown status code 500", () -> ConfigHolder.checkStatusLine("HTTP/1.1 500 x"));
        // Keys and values are lowercase here, and both headers must be present.
        HashMap<String, Object> headers = new HashMap<>(Map.of("upgrade", "websocket", "connection", "upgrade"));
        ConfigHolder.checkUpgradeHeaders(headers);
        String miss = "missing header field in server handshake: ";
        headers.remove("connection");
        // With only connection removed, the error names it as Connection.
        fails(miss + "Connection", () -> ConfigHolder.checkUpgradeHeaders(headers));
        headers.clear();
        // With both headers gone, Upgrade is the one reported, so it is checked first.
        fails(miss + "Upgrade", () -> ConfigHolder.checkUpgradeHeaders(headers));
    }

    @Test
    public void frameLogger() {
        // Captures records from the logger the frame logger writes to; the level changes below
        // decide what gets through.
        Logger logger = Logger.getLogger("transport.ClientTransport");
        List<String> lines = new ArrayList<>();
        Handler capture = new Handler() {
            public void publish(LogRecord r) { lines.add(r.getLevel() + " " + r.getMessage()); }
            public void flush() {}
            public void close() {}
        };
        logger.addHandler(capture);
        logger.setLevel(Level.ALL);
        MultiHandler mh = new MultiHandler(6);
        mh.logPing(0, 5);
        // Id 4 is set before id 1, yet the logged map lists HEADER_TABLE_SIZE (id 1) first, so the
        // output is ordered by id, not by insertion.
        mh.logSettings(0, new FrameSettings().set(4, 65535).set(1, 4096));
        logger.setLevel(Level.INFO);
        // At INFO the FINE ping record is dropped, so only two lines are captured.
        mh.logPing(1, 6);
        // Removed before asserting, so the shared logger keeps no handler from this test even when
        // an assertion fails.
        logger.removeHandler(capture);
        assertEquals(List.of("FINE INBOUND PING: ack=false bytes=5",
                "FINE INBOUND SETTINGS: ack=false settings={HEADER_TABLE_SIZE=4096, INITIAL_WINDOW_SIZE=65535}"), lines);
        byte[] x = "x".repeat(100).getBytes();
        // A 100-byte buffer is cut to its first 64 bytes, which are 128 hex digits of 78, followed
        // by ...; exactly 64 bytes get no ellipsis.
        assertEquals("78".repeat(64) + "...", MultiHandler.toHex(new DataBuffer().write(x, 0, 100)));
        assertEquals("78".repeat(64), MultiHandler.toHex(new DataBuffer().write(x, 0, 64)));
    }

    @Test
    public void addHeaderReplacesAndValidates() {
        HeaderBuilder b = new HeaderBuilder();
        // Seeds an existing lowercase accept pair to check that addHeader replaces by name
        // regardless of case.
        b.namesAndValues.addAll(List.of("accept", "x"));
        ComponentHolder h = new ComponentHolder(0, null, b);
        h.addHeader("Accept", " a ");
        // The old pair is gone, the new name keeps its case and the value is trimmed of spaces.
        assertEquals(List.of("Accept", "a"), b.namesAndValues);
        // Rejected inputs are an empty name, a tab in the name, a non-ASCII character in the name
        // or the value, and a null value.
        for (String[] bad : new String[][] {{"", "v"}, {"a\tb", "v"}, {"n\u00e9", "v"}, {"n", "\u00e9"}, {"n", null}}) {
            assertThrows(IllegalArgumentException.class, () -> h.addHeader(bad[0], bad[1]));
        }
    }

    @Test
    public void attributesMerge() {
        MapKey k1 = new MapKey(), k2 = new MapKey();
        // The base map has k1 and a third key that is never overwritten.
        MapWrapper base = new MapWrapper(Map.of(k1, "a", new MapKey(), "other key"));
        ComponentHolder h = new ComponentHolder(base);
        // With no entries added, the base map itself is returned.
        assertSame(base, h.getMergedMap());
        h.putEntry(k1, "b");
        h.putEntry(k2, "c");
        MapWrapper merged = h.getMergedMap();
        // Three entries remain: k1 overwritten to b, k2 added as c, and the other key kept.
        assertEquals(3, merged.data.size());
        assertEquals("b", merged.data.get(k1));
        assertEquals("c", merged.data.get(k2));
        assertNull(h.aux);
    }
}
