/*
 * Tests work scheduling parts: constraint tracking and its callbacks, a serial executor and a
 * main-thread executor, lifecycle event dispatch, work token bookkeeping, and a WorkTag query over
 * an in-memory SQLite database. Several tests assert state before and after
 * ShadowLooper.idleMainLooper to show which work is posted to the main looper rather than run at
 * once.
 */
package app;

import static androidx.lifecycle.Lifecycle.Event.*;
import static org.junit.Assert.*;

import android.content.*;
import android.database.sqlite.SQLiteDatabase;
import android.os.*;
import androidx.lifecycle.*;
import androidx.work.impl.WorkDatabase_Impl;
import app.platform.WrapperHandler;
import app.plugin.*;
import app.storage.ConfigHolder;
import common.Trackers;
import constraints.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import trackers.*;
import tracking.ConstraintsCallback;
import work.WorkToken;

@RunWith(RobolectricTestRunner.class)
public class WorkTest {
    @Test
    public void constraints() {
        ConstraintTracker charging = new ConstraintTracker(false);
        BroadcastReceiverTracker battery = new BroadcastReceiverTracker(RuntimeEnvironment.getApplication(), true) {
            public IntentFilter getIntentFilter() { return new IntentFilter(Intent.ACTION_BATTERY_LOW); }

            public void onBroadcastReceive(Intent intent) {}
        };
        List<String> met = new ArrayList<>(), notMet = new ArrayList<>();
        // Charging is the first tracker here, and controller 0 below reflects its value.
        ConfigHolder holder = new ConfigHolder(new Trackers(charging, battery, new ConstraintTracker(true),
                new ConstraintTracker(new NetworkState(true, false, true))), new ConstraintsCallback() {
            public void onAllConstraintsMet(List<String> ids) { met.addAll(ids); }

            public void onAllConstraintsNotMet(List<String> ids) { notMet.addAll(ids); }
        });
        // w1's constraints depend on charging, as the flip below shows; charging starts false, so
        // replace reports w1 as not met right away.
        holder.replace(List.of(new WorkSpec("w1", true, false, false, 0)));
        assertEquals(List.of("w1"), notMet);
        assertFalse(holder.areAllConstraintsMet("w1"));
        // Setting charging true pushes the change to the callback before setState returns.
        charging.setState(true);
        assertEquals(List.of("w1"), met);
        assertTrue(holder.areAllConstraintsMet("w1"));
        // reset clears the tracked work specs from each controller.
        holder.reset();
        ConstraintController charge = ((ConstraintController[]) holder.secondary)[0];
        assertTrue(charge.matchingWorkSpecs.isEmpty());
        charging.setState(false);
        assertEquals(true, charge.currentValue); // no longer listening
    }

    @Test
    public void serialExecutor() throws Exception {
        // Serial wrapper over a pool of four threads.
        ConfigHolder holder = new ConfigHolder(Executors.newFixedThreadPool(4));
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger running = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(20);
        for (int i = 0; i < 20; i++) {
            int n = i;
            holder.execute(() -> {
                // A second task running at the same time would make this 2; the failure would then
                // throw on a pool thread, skip countDown and surface as the await timing out.
                assertEquals(1, running.incrementAndGet());
                order.add(n);
                Thread.yield();
                running.decrementAndGet();
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Tasks ran in submission order.
        for (int i = 0; i < 20; i++) assertEquals(i, (int) order.get(i));
        boolean[] ran = {false};
        ((Executor) holder.tertiary).execute(() -> ran[0] = true);
        assertFalse(ran[0]);
        ShadowLooper.idleMainLooper();
        assertTrue(ran[0]);
        WrapperHandler async = new WrapperHandler();
        // The no-argument WrapperHandler has type 4 and a Handler on the main looper.
        assertEquals(4, async.type);
        assertSame(Looper.getMainLooper(), ((Handler) async.target).getLooper());
    }

    @Test
    public void lifecycleDispatch() {
        // The owner returns no lifecycle; the holder's own registry, in primary, is what gets
        // driven.
        LifecycleOwner owner = () -> null;
        ConfigHolder holder = new ConfigHolder(owner);
        LifecycleRegistry registry = (LifecycleRegistry) holder.primary;
        List<Lifecycle.Event> events = new ArrayList<>();
        registry.addObserver((LifecycleEventObserver) (source, event) -> events.add(event));
        // The first event is dispatched at once, while the second waits for the main looper, as
        // the checks around idleMainLooper show.
        holder.postDispatchRunnable(ON_CREATE);
        holder.postDispatchRunnable(ON_START);
        assertEquals(List.of(ON_CREATE), events);
        ShadowLooper.idleMainLooper();
        // After idling, the registry has moved to STARTED.
        assertEquals(Lifecycle.State.STARTED, registry.getCurrentState());
        assertEquals(List.of(ON_CREATE, ON_START), events);
    }

    @Test
    public void workTokens() {
        MultiHandler tokens = new MultiHandler(5);
        WorkKey a = new WorkKey("w", 0), b = new WorkKey("x", 0), c = new WorkKey("w", 1);
        WorkToken ta = tokens.tokenFor(a);
        // An equal key gives back the same token, so keys are compared by value.
        assertSame(ta, tokens.tokenFor(new WorkKey("w", 0)));
        assertTrue(tokens.contains(a));
        tokens.tokenFor(b);
        WorkToken tc = tokens.tokenFor(c);
        // Removing by spec id w returns both of its generations in creation order and leaves x.
        assertEquals(List.of(ta, tc), tokens.removeByWorkSpecId("w"));
        assertFalse(tokens.contains(a));
        // remove returns the token whose id is the key, and a second remove finds nothing.
        assertSame(b, tokens.remove(b).id);
        assertNull(tokens.remove(b));
    }

    @Test
    public void workTagQuery() {
        // A null path creates an in-memory database.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        MultiHandler handler = new MultiHandler(new WorkDatabase_Impl(db));
        for (String[] row : new String[][]{{"a", "w1"}, {"b", "w1"}, {"a", "w2"}}) {
            // Each row holds a tag and a work spec id, so w1 has a and b.
            db.execSQL("INSERT INTO WorkTag VALUES (?, ?)", row);
        }
        // Compared as sets, since the query's order is not asserted.
        assertEquals(Set.of("a", "b"), new HashSet<>(handler.getTagsForWorkSpecId("w1")));
        // A null id matches no rows and gives an empty list.
        assertEquals(List.of(), handler.getTagsForWorkSpecId(null));
    }
}
