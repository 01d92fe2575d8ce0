/*
 * Checks window-inset handling, toolbar menu preparation, content info wrapping, emoji setup and
 * spans, profile installer result logging, a bounds search, EditText setup and adapter update
 * recycling. Most checks run through WrapperHandler, ComponentHolder and MultiHandler, built from
 * an int kind and a target. Robolectric supplies the context, activities, main looper and log
 * capture. Tests that post work call ShadowLooper.idleMainLooper before asserting its effects.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.getField;

import adapter.UpdateOp;
import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.*;
import android.widget.EditText;
import android.widget.FrameLayout;
import androidx.appcompat.widget.*;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.*;
import androidx.profileinstaller.ProfileInstallReceiver;
import app.platform.WrapperHandler;
import app.plugin.MultiHandler;
import app.storage.*;
import bounds.BoundsCallback;
import bridge.EmojiSpanFactory;
import delegate.CollapsingLayout;
import emoji.*;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;
import loader.LoaderCallback;
import menu.MenuModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import pool.ObjectPool;
import recycler.AdapterCallback;
import viewcompat.WindowInsetsCompat;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Wraps platform insets holding only a top system inset of the given size; no view is passed
     * to the conversion.
     */
    private static WindowInsetsCompat insets(int top) {
        return WindowInsetsCompat.toWindowInsetsCompat(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, top, 0, 0)).build(), null);
    }

    @Test
    public void statusGuardInsets() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout k = new FrameLayout(act) {
            @Override // fits its own content
            public WindowInsets computeSystemWindowInsets(WindowInsets in, Rect local) { local.setEmpty(); return in; }
        };
        View f = new View(act);
        var lp = new FrameLayout.LayoutParams(10, 10);
        k.addView(f, lp);
        act.setContentView(k);
        CollapsingLayout cl = new CollapsingLayout(act, k, f);
        WrapperHandler wh = new WrapperHandler(cl, 11);
        // With a top of 50 the inset is used up: the returned top is 0, f's top margin becomes 50,
        // and the guard is a visible black bar 50 high.
        assertEquals(0, wh.onApplyWindowInsets(k, insets(50)).getSystemWindowInsetTop());
        assertEquals(50, lp.topMargin);
        assertEquals(50, cl.statusGuard.getLayoutParams().height);
        assertEquals(View.VISIBLE, cl.statusGuard.getVisibility());
        assertEquals(0xFF000000, ((ColorDrawable) cl.statusGuard.getBackground()).getColor());
        // With passTopInset set, the same top of 50 is passed on in the result.
        cl.passTopInset = true;
        assertEquals(50, wh.onApplyWindowInsets(k, insets(50)).getSystemWindowInsetTop());

        // Once f is gone, another pass resets the margin to 0 and hides the guard.
        f.setVisibility(View.GONE);
        wh.onApplyWindowInsets(k, insets(50));
        assertEquals(0, lp.topMargin);
        assertEquals(View.GONE, cl.statusGuard.getVisibility());

        // The light status bar flag takes effect after the main looper runs, and the next pass
        // then paints the guard white instead of black.
        k.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        ShadowLooper.idleMainLooper();
        f.setVisibility(View.VISIBLE);
        wh.onApplyWindowInsets(k, insets(50));
        assertEquals(0xFFFFFFFF, ((ColorDrawable) cl.statusGuard.getBackground()).getColor());
    }

    @Test
    public void coordinatorInsets() {
        CoordinatorLayout c = new CoordinatorLayout(ctx);
        WrapperHandler wh = new WrapperHandler(c, 0);
        WindowInsetsCompat in = insets(50);
        // The first nonzero top inset returns the same object and turns on status bar background
        // drawing.
        assertSame(in, wh.onApplyWindowInsets(c, in));
        assertTrue(c.drawStatusBarBackground && !c.willNotDraw());
        // A second pass with equal but new insets leaves lastInsets as the first instance, so
        // equal insets are not stored again.
        wh.onApplyWindowInsets(c, insets(50));
        assertSame(in, c.lastInsets);
        // A top inset of 0 turns background drawing off and sets willNotDraw again.
        wh.onApplyWindowInsets(c, insets(0));
        assertTrue(!c.drawStatusBarBackground && c.willNotDraw());
    }

    @Test
    public void toolbarMenu() {
        Toolbar tb = new Toolbar(ctx);
        FragmentManager fm = new FragmentManager();
        // The fragment menu provider counts its prepare calls in fm.prepareCount.
        tb.menuHostHelper.menuProviders.add(new FragmentMenuProvider(fm));
        List<MenuModel> seen = new ArrayList<>();
        tb.menuBuilderCallback = seen::add;
        WrapperHandler wh = new WrapperHandler(tb, 0);
        MenuModel menu = new MenuModel();
        wh.prepareMenu(menu);
        tb.menuView.presenter = new ActionMenuPresenter();
        tb.menuView.presenter.setShowing(true);
        wh.prepareMenu(menu);
        // One prepareMenu call runs with no presenter and one with the overflow showing; across
        // the two, the provider is prepared once while the callback records both.
        assertEquals(1, fm.prepareCount);
        assertEquals(List.of(menu, menu), seen);
        // A click with a null item is not handled.
        assertFalse(wh.onMenuItemClick(menu, null));
    }

    @Test
    public void contentInfoWrapper() {
        ClipData clip = ClipData.newPlainText("l", "t");
        ContentInfo ci = new ContentInfo.Builder(clip, 2).setFlags(1).build();
        WrapperHandler wh = new WrapperHandler(ci);
        assertSame(clip, wh.getClip());
        assertEquals(1, wh.getFlags());
        assertEquals(2, wh.getSource());
        assertSame(ci, wh.getContent());
        // toString wraps the platform object's own text in ContentInfoCompat{...}.
        assertEquals("ContentInfoCompat{" + ci + "}", wh.toString());
        // A null ContentInfo is rejected at construction.
        assertThrows(NullPointerException.class, () -> new WrapperHandler((ContentInfo) null));
        android.net.Uri uri = android.net.Uri.parse("content://a/b");
        ClipDescription desc = new ClipDescription("l", new String[] {"image/png"});
        // Built from a URI and a description with no link, the target is a ClipDataCompatApi.
        assertTrue(new WrapperHandler(uri, desc, null).target instanceof contentinfo.ClipDataCompatApi);
    }

    @Test
    public void emojiInit() throws Exception {
        BlockingQueue<Object> got = new LinkedBlockingQueue<>();
        // Kind 7 starts emoji loading; the callbacks put the loaded value, or on failure the
        // reporting thread, on the queue.
        new WrapperHandler(7, ctx).initEmojiCompat(new LoaderCallback() {
            public void onLoaded(Object m) { got.add(m); }
            public void onFailed(Throwable t) { got.add(Thread.currentThread()); }
        });
        // The first item must be a Thread, so the test requires a failure reported from the worker
        // rather than a load; a 5 s timeout yields null and then a NullPointerException.
        Thread worker = (Thread) got.poll(5, TimeUnit.SECONDS);
        assertEquals("EmojiCompatInitializer", worker.getName());
        // The worker must have finished within 5 s, and no further callback may have arrived.
        worker.join(5000);
        assertFalse(worker.isAlive());
        assertTrue(got.isEmpty());
    }

    @Test
    public void profileInstallerResults() {
        List<Integer> codes = new ArrayList<>();
        ctx.registerReceiver(new ProfileInstallReceiver() {
            public void onReceive(Context c, Intent i) {
                // A new wrapper is built around the receiver for each broadcast; reportResult sets
                // the result code that getResultCode reads back.
                WrapperHandler wh = new WrapperHandler(this, 9);
                wh.reportResult(i.getIntExtra("c", 0), i.getSerializableExtra("e"));
                wh.logCompressed();
                codes.add(getResultCode());
            }
        }, new IntentFilter("i"), Context.RECEIVER_EXPORTED);
        // Ordered broadcasts let the receiver set a result code, and each is delivered only when
        // the main looper runs.
        ctx.sendOrderedBroadcast(new Intent("i").putExtra("c", 1), null);
        ShadowLooper.idleMainLooper();
        ctx.sendOrderedBroadcast(new Intent("i").putExtra("c", 7).putExtra("e", new IOException()), null);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(1, 7), codes);
        var logs = ShadowLog.getLogsForTag("ProfileInstaller");
        // Code 1 logs RESULT_INSTALL_SUCCESS at debug, then logCompressed adds
        // DIAGNOSTIC_PROFILE_IS_COMPRESSED; code 7 logs RESULT_IO_EXCEPTION at error, carrying the
        // IOException from the extra.
        assertEquals(Log.DEBUG + "RESULT_INSTALL_SUCCESS", logs.get(0).type + logs.get(0).msg);
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", logs.get(1).msg);
        assertEquals(Log.ERROR + "RESULT_IO_EXCEPTION", logs.get(2).type + logs.get(2).msg);
        assertTrue(logs.get(2).throwable instanceof IOException);
    }

    @Test
    public void boundsFinder() {
        List<View> v = List.of(new View(ctx), new View(ctx), new View(ctx), new View(ctx));
        // Start and end pairs per child: v0 at -50..-10 lies left of the parent 0..100, v1 at
        // -10..20 and v3 at 90..120 overhang an edge, and v2 at 20..60 is fully inside.
        int[] e = {-50, -10, -10, 20, 20, 60, 90, 120};
        ComponentHolder h = new ComponentHolder(new BoundsCallback() {
            public int getParentStart() { return 0; }
            public int getParentEnd() { return 100; }
            public View getChildAt(int i) { return v.get(i); }
            public int getChildStart(View c) { return e[2 * v.indexOf(c)]; }
            public int getChildEnd(View c) { return e[2 * v.indexOf(c) + 1]; }
        });
        // Shift binds tighter than |, so inside is 3 | 24576 = 24579 and visible is 64 | 256 =
        // 320.
        int inside = 3 | 6 << 12, visible = 4 << 4 | 1 << 8;
        // With both flag sets over children 0 to 4, the fully inside v2 is returned.
        assertSame(v.get(2), h.findViewInBounds(0, 4, inside, visible));
        // With the first flag set at 0, the second set picks v3, which overhangs the parent end,
        // and not v1 at the start.
        assertSame(v.get(3), h.findViewInBounds(0, 4, 0, visible));
        // The range 0 to 1 finds nothing.
        assertNull(h.findViewInBounds(0, 1, inside, visible));
        // The range 2 to 2 also returns null.
        assertNull(h.findViewInBounds(2, 2, inside, visible));
    }

    @Test
    public void editTextSetUp() {
        EditText a = new EditText(ctx), b = new EditText(ctx);
        ComponentHolder ha = new ComponentHolder(a);
        // Each EditText gets its own watcher object.
        assertNotSame(ha.aux, new ComponentHolder(b).aux);
        a.setText("ab");
        // Setting ab leaves the watcher's lastEnd at 2, the text length.
        assertEquals(2, ((EditTextWatcher) ha.aux).lastEnd);
        // Both EditTexts share the single EditableFactory instance, read by reflection from the
        // framework field.
        assertSame(EditableFactory.instance, getField(a, "mEditableFactory"));
        assertSame(EditableFactory.instance, getField(b, "mEditableFactory"));
    }

    @Test
    public void emojiSpans() {
        MultiHandler mh = new MultiHandler(0, null, new EmojiSpanFactory());
        // The emoji is a surrogate pair, so it spans chars 1 to 3 of the 4-char string.
        assertTrue(mh.handleEmoji("a😀b", 1, 3, new EmojiRasterizer("😀", 0)));
        var text = (ReplaceableSpannable) mh.getResult();
        Object[] spans = text.getSpans(0, 4, EmojiImageSpan.class);
        // One EmojiImageSpan covers 1..3 with flags 33, which is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        assertEquals("1 1 3 33", spans.length + " " + text.getSpanStart(spans[0]) + " " + text.getSpanEnd(spans[0]) + " " + text.getSpanFlags(spans[0]));

        MultiHandler skip = new MultiHandler(0, null, new EmojiSpanFactory());
        // With 4 as the rasterizer's second argument, the call still returns true but builds no
        // result.
        assertTrue(skip.handleEmoji("a😀b", 1, 3, new EmojiRasterizer("😀", 4)));
        assertNull(skip.getResult());
    }

    @Test
    public void adapterUpdateOps() {
        ConfigHolder ch = new ConfigHolder(new AdapterCallback() {});
        UpdateOp op = new UpdateOp();
        ArrayList<UpdateOp> ops = new ArrayList<>(List.of(op, new UpdateOp()));
        // Recycling empties the list and hands each op to the pool held in primary.
        ch.recycleUpdateOps(ops);
        assertTrue(ops.isEmpty());
        // Releasing an op the pool already holds throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> ((ObjectPool) ch.primary).release(op));
        // Position 5 with no queued ops maps to itself.
        assertEquals(5, ch.findPositionOffset(5, 0));
    }
}
