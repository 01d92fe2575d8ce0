/*
 * Robolectric tests for storage code: document overlays kept per user in SQLite, building set or
 * patch mutations, a cache of named queries and bundle metadata, reads through a write tree,
 * setting a value through a logger, reference sets held in prefix trees, and reporting of
 * persisted write results. Each test opens its own in-memory database with
 * SQLiteDatabase.create(null), so no state passes between tests. The `save` helper builds both the
 * input mutations and the overlays a later read should return.
 */
package app;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;
import app.plugin.MultiHandler;
import app.storage.ComponentHolder;
import app.storage.ConfigHolder;
import bundle.*;
import cache.*;
import collections.PrefixTree;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import common.LocalSerializer;
import core.*;
import database.*;
import holder.*;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.logging.Logger;
import local.*;
import model.*;
import mutation.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import proto.StructuredQuery;
import references.StreamKey;
import snapshot.*;
import support.ProtoSerializer;
import user.User;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    static DocumentKey key(String path) { return new DocumentKey(ResourcePath.fromString(path)); }

    static Mutation set(String path) {
        // The value maps "n" to the path, so mutations for different paths differ while two built
        // for the same path are equal, which lets `save` build its expected overlays separately.
        return new SetMutation(key(path), new ObjectValue(Map.of("n", path)), Precondition.NONE, List.of());
    }

    // Saves a SetMutation per path; returns the overlays to expect.
    static HashMap<Object, Object> save(ConfigHolder h, int batch, String... paths) {
        HashMap<Object, Object> in = new HashMap<>(), out = new HashMap<>();
        for (String p : paths) {
            in.put(key(p), set(p));
            out.put(key(p), new Overlay(batch, set(p)));
        }
        // All paths are saved under one batch id.
        h.saveOverlays(batch, in);
        return out;
    }

    static ConfigHolder overlays(SQLitePersistence db, String uid) {
        // Overlays are scoped to the user's uid.
        return new ConfigHolder(db, new SerializerHolder(new LocalSerializer()), new User(uid));
    }

    @Test
    public void overlayWriteRead() {
        SQLitePersistence db = new SQLitePersistence(SQLiteDatabase.create(null));
        ConfigHolder h = overlays(db, "u1");
        DocumentKey k = key("rooms/a/messages/m1");
        // A read returns the saved mutation wrapped with its batch id.
        assertEquals(save(h, 3, "rooms/a/messages/m1").get(k), h.getOverlay(k));
        // Removing batch 3 deletes its overlays.
        h.removeOverlaysForBatchId(3);
        assertNull(h.getOverlay(k));
        HashMap<Object, Object> nullValue = new HashMap<>();
        nullValue.put(k, null);
        // A null mutation is rejected with a message naming the key.
        Exception e = assertThrows(NullPointerException.class, () -> h.saveOverlays(1, nullValue));
        assertEquals("null value for key: rooms/a/messages/m1", e.getMessage());
        // A null uid is stored as the empty string.
        assertEquals("", overlays(db, null).primary);
    }

    @Test
    public void overlayQueries() {
        ConfigHolder h = overlays(new SQLitePersistence(SQLiteDatabase.create(null)), "u1");
        String a = "rooms/a/msgs", b = "rooms/b/msgs";
        HashMap<Object, Object> batch4 = save(h, 4, a + "/1");
        HashMap<Object, Object> batch5 = save(h, 5, a + "/2", b + "/3", b + "/4");
        HashMap<Object, Object> expected = new HashMap<>(batch4);
        expected.put(key(b + "/3"), batch5.get(key(b + "/3")));
        // Keys without an overlay (b/x) are left out of the result.
        assertEquals(expected, h.getOverlays(new TreeSet<>(List.of(key(a + "/1"), key(b + "/3"), key(b + "/x")))));
        // Only batches after 4 count, so a/1 (batch 4) is excluded and a/2 (batch 5) is returned.
        assertEquals(Map.of(key(a + "/2"), batch5.get(key(a + "/2"))), h.getOverlaysForCollection(ResourcePath.fromString(a), 4));
        // The limit of 2 still returns all three batch-5 overlays, so a batch is not split by the
        // limit.
        assertEquals(batch5, h.getOverlaysForCollectionGroup(4, 2, "msgs"));
    }

    @Test
    public void buildMutation() {
        ObjectValue value = new ObjectValue(Map.of("a", 1L));
        FieldMask mask = new FieldMask(Set.of("a"));
        List<?> transforms = List.of("t");
        DocumentKey k = key("c/d");
        // With a field mask the result is a PatchMutation; with a null mask it is a SetMutation.
        assertEquals(new PatchMutation(k, value, mask, Precondition.NONE, transforms),
                new ConfigHolder(value, mask, transforms, 0).buildMutation(k, Precondition.NONE));
        assertEquals(new SetMutation(k, value, Precondition.NONE, transforms),
                new ConfigHolder(value, null, transforms, 0).buildMutation(k, Precondition.NONE));
    }

    @Test
    public void bundleCache() {
        ComponentHolder c = new ComponentHolder(0, new SqlDatabase(SQLiteDatabase.create(null)), new PluginHolder(new ProtoSerializer("p", "d")));
        for (NamedQuery q : List.of(
                new NamedQuery("q", new NamedQueryInfo(new QueryTarget("rooms/a", new StructuredQuery("m", false, 10)), 2), new SnapshotVersion(new Timestamp(5, 6))),
                new NamedQuery("q", new NamedQueryInfo(new QueryTarget("", new StructuredQuery("m", true, -1)), 1), new SnapshotVersion(new Timestamp(7, 0))))) {
            // The second save under name "q" replaces the first; its empty parent path and limit
            // -1 must survive the round trip.
            c.saveNamedQuery(q);
            assertEquals(q, c.getNamedQuery("q"));
        }
        // A size of 1L<<40 checks that values beyond int range survive storage.
        for (BundleMetadata m : List.of(new BundleMetadata("b", 1, new SnapshotVersion(new Timestamp(1, 2)), 3, 1L << 40),
                new BundleMetadata("b", 2, new SnapshotVersion(new Timestamp(3, 4)), 5, 6))) {
            c.saveBundleMetadata(m);
            assertEquals(m, c.getBundleMetadata("b"));
        }
        assertNull(c.getNamedQuery("x"));
        assertNull(c.getBundleMetadata("x"));
    }

    @Test
    public void writeTreeReads() {
        // A single write sets /a/x to 1; the holders below are anchored at /a.
        WriteTree writes = WriteTree.empty().addWrite(new WriteKey("/a/x"), new Node(1L));
        ComponentHolder c = new ComponentHolder(0, new WriteKey("/a"), new WriteContext(writes));
        ChildKey x = new ChildKey("x"), y = new ChildKey("y");
        Node server = EmptyNodes.empty.withChild(y, new Node(2L));
        assertEquals(new Node(1L), c.getServerSnap(new WriteKey("x")));
        Node merged = server.withChild(x, new Node(1L));
        // The write x=1 is layered over the server's y=2.
        assertEquals(merged, c.calcChildren(server));
        // An empty write at /a/y/c, below child y, leaves the merged result unchanged.
        WriteContext del = new WriteContext(writes.addWrite(new WriteKey("/a/y/c"), EmptyNodes.empty));
        assertEquals(merged, new ComponentHolder(0, new WriteKey("/a"), del).calcChildren(server));
        ViewCache incomplete = new ViewCache(new CacheNode(EmptyNodes.empty, false, false));
        // With an incomplete cache, x resolves from the write and y, which has no write, resolves
        // to null.
        assertEquals(new Node(1L), c.resolveCachedValue(x, incomplete));
        assertNull(c.resolveCachedValue(y, incomplete));
        ChildKey a = new ChildKey("a");
        ViewCache complete = new ViewCache(new CacheNode(EmptyNodes.empty.withChild(a, server), true, false));
        // With a complete cache at the root, child a is the server node merged with the write.
        assertEquals(merged, new ComponentHolder(0, new WriteKey(""), new WriteContext(writes)).resolveCachedValue(a, complete));
        // Without a write for y, the server's value 2 is used.
        assertEquals(new Node(2L), c.calcCompleteChild(new WriteKey("y"), null, server));
    }

    @Test
    public void setValue() throws Exception {
        WriteContext ctx = new WriteContext(WriteTree.empty());
        WriteLogger logger = new WriteLogger(ctx);
        Task<?> task = new ComponentHolder(0, logger, new WriteKey("/a")).setValueAndNotify(5L, null);
        CountDownLatch done = new CountDownLatch(1);
        ComponentHolder info = new ComponentHolder(0, logger, new WriteKey("/.info/x"));
        // Paths under /.info are rejected.
        assertThrows(IllegalArgumentException.class, () -> info.setValueAndNotify(1L, null));
        // The test waits for a task scheduled after the write before checking the write's result.
        logger.schedule(done::countDown);
        done.await();
        assertTrue(task.isSuccessful());
        assertNull(task.getResult());
        assertEquals(new Node(5L), ctx.writes.getCompleteNode(new WriteKey("/a")));
        assertNull(ctx.writes.getCompleteNode(new WriteKey("/.info")));
    }

    static List<RecordKey> list(PrefixTree<RecordKey> t) {
        List<RecordKey> l = new ArrayList<>();
        // Iterating from the empty key lists every entry in the tree's order.
        t.iteratorFrom(RecordKey.empty()).iterator().forEachRemaining(l::add);
        return l;
    }

    @Test
    public void referenceSet() {
        MultiHandler h = new MultiHandler(4);
        RecordKey k1 = RecordKey.fromPath("a/1"), k2 = RecordKey.fromPath("a/2");
        for (StreamKey s : List.of(new StreamKey(k1, 1), new StreamKey(k2, 1), new StreamKey(k1, 2))) {
            // The same references go into both trees, so lookups by key and by id see the same
            // entries.
            h.fieldA = ((PrefixTree<StreamKey>) h.fieldA).insert(s);
            h.fieldB = ((PrefixTree<StreamKey>) h.fieldB).insert(s);
        }
        assertTrue(h.containsKey(k1));
        assertFalse(h.containsKey(RecordKey.fromPath("a/3")));
        assertEquals(List.of(k1, k2), list(h.referencesForId(1)));
        // Removing id 1 returns its keys; k2 is then gone, while k1 stays because id 2 still
        // refers to it.
        assertEquals(List.of(k1, k2), list(h.removeReferencesForId(1)));
        assertFalse(h.containsKey(k2));
        assertEquals(List.of(k1), list(h.referencesForId(2)));
    }

    @Test
    public void persistedWriteResult() {
        List<String> warnings = new ArrayList<>();
        Logger log = Logger.getLogger("database.Repository");
        // Captures WARNING messages and suppresses them, because add returns true; records at
        // other levels still pass.
        log.setFilter(r -> !(r.getLevel() == Level.WARNING && warnings.add(r.getMessage())));
        List<Object> calls = new ArrayList<>();
        MultiHandler h = new MultiHandler(0, new PendingWrite("/p", (error, path) -> calls.addAll(Arrays.asList(error, path))), new Repository());
        // An error code and message log a warning naming the path, and the callback gets a
        // WriteError plus the path.
        h.onRequestResult("permission_denied", "x");
        assertEquals(List.of("Persisted write at /p failed: permission_denied: x"), warnings);
        assertEquals(List.of(new Repository.WriteError("permission_denied", "x"), "/p"), calls);
        // A null code logs nothing and passes a null error to the callback.
        h.onRequestResult(null, null);
        assertEquals(1, warnings.size());
        assertEquals(Arrays.asList(calls.get(0), "/p", null, "/p"), calls);
        log.setFilter(null);
    }
}
