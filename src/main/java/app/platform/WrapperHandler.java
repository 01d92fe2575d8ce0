/*
 * Adapts one object to many callback interfaces. Each instance keeps a type code and a target
 * object, and most methods cast the target to the single class they work on, so an instance only
 * supports the methods that match what its constructor stored. The constructors fix the pair: a
 * ContentInfo gives type 2, clip URIs type 3, an async main-thread Handler type 4, a permission
 * name/value list type 6 and a key-event channel type 18. The Context constructor stores the
 * application context for type 7 and a preferences store for any other code. The type code itself
 * steers only onApplyWindowInsets and toString, and getInstance keeps one process-wide instance
 * built on the preferences store.
 */
package app.platform;

import viewcompat.InsetsDelegate;
import viewcompat.ViewCompatInsets;
import viewcompat.InsetsBuilderBase;
import viewcompat.InsetsBuilder29;
import viewcompat.InsetsBuilder30;
import viewcompat.InsetsBuilder;
import viewcompat.ActionListener;
import viewcompat.WindowInsetsCompat;
import viewcompat.InsetsListener;
import viewcompat.ContentInfoImpl;

import controller.ControllerHolder;
import controller.ResultListener;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ActionMenuPresenter;
import androidx.appcompat.widget.ViewUtils;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentMenuProvider;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.internal.zzad;

import support.ReportListener;
import support.Response;
import support.SessionHolder;
import support.PrivacyDashboardManager;
import support.ClipDataCompatImpl;
import support.MenuCallback;
import support.Logger;

import delegate.CollapsingLayout;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

import render.ChannelListener;
import render.RendererHolder;

import messaging.EncodingHelper;
import messaging.ShareHandler;
import messaging.BinaryMessenger;
import messaging.KeyEventCodec;

import provider.ClipProvider;
import emoji.ComponentState;
import emoji.NamedThreadFactory;
import menu.MenuStateCallback;
import menu.MenuModel;
import crypto.WorkDbMigration;
import crypto.CipherFactory;
import install.InstallResultCallback;
import function.BinaryOperation;
import loader.LoaderCallback;
import work.DispatchRunnable;
import content.ContextCompat;
import graphics.InsetsValue;
import coordinator.CoordinatorParams;
import session.SessionEvent;
import dashboard.DashboardState;
import reply.ByteSink;
import plugin.PluginContext;
import values.ValueContext;
import values.ValueElement;
import transform.TransformInterceptor;
import token.TokenResult;
import token.ActionCodeRequest;
import firebase.FirebaseApp;
import handler.AsyncHandlerFactory;
import permission.PermissionRequest;
import channel.MessageChannel;
import contentinfo.ClipDataCompatApi;

public final class WrapperHandler implements ClipProvider, ContentInfoImpl, ResultListener, ComponentState, MenuStateCallback, WorkDbMigration, ReportListener, InsetsListener, InstallResultCallback, Continuation, ChannelListener, ShareHandler, BinaryOperation {

    /**
     * Single shared instance, created lazily by getInstance and only read or written inside that
     * static synchronized method.
     */
    public static WrapperHandler instance;
    /**
     * Code chosen at construction. In onApplyWindowInsets, 11 selects the collapsing-layout path
     * and any other value selects the coordinator path. In toString, 2 and 6 get custom text.
     */
    public final int type;
    /**
     * Untyped on purpose: each method casts it to the class it needs. Calling a method that
     * doesn't match how the instance was built fails with a ClassCastException.
     */
    public final Object target;

    /**
     * The caller supplies both values, and nothing checks that the target's class fits the chosen
     * type code.
     */
    public WrapperHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances. The first call builds
     * the instance through the (int, Context) constructor with type 0, which takes its
     * preferences-store branch. Later calls return the same object and ignore the context passed
     * in.
     */
    public static synchronized WrapperHandler getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        WrapperHandler holder = instance;
        if (holder == null) {
            holder = new WrapperHandler(0, applicationContext);
            WrapperHandler.instance = holder;
        }
        return holder;
    }

    /**
     * This getter, like getFlags and getSource below, forwards to the wrapped platform
     * ContentInfo, which only the ContentInfo constructor stores, so it works only on type 2
     * instances.
     */
    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.target).getClip();
    }

    /**
     * Turns a numeric install result into its name and logs it, then forwards the raw code to the
     * receiver held in target. For example, code 7 logs "RESULT_IO_EXCEPTION" at error level
     * together with the payload. Codes with no case, such as 9, log with the initial message.
     */
    @Override
    public final void reportResult(int resultCode, Serializable payload) {
        String str = "";

        switch (resultCode) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }

        // Only the three failure codes 6, 7 and 8 log at error level, and for them the payload is
        // cast to Throwable, so it must be a Throwable or null. The other codes log at debug level
        // and leave the payload unused.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", str, (Throwable) payload);
        } else {
            Log.d("ProfileInstaller", str);
        }

        ((ProfileInstallReceiver) this.target).setResultCode(resultCode);
    }

    /**
     * Reads the toolbar's menu builder callback but returns false in every case, so the click is
     * always reported as not handled.
     */
    @Override
    public boolean onMenuItemClick(MenuModel menu, MenuItem item) {
        MenuCallback menuCallback = ((Toolbar) this.target).menuBuilderCallback;
        return false;
    }

    /**
     * Hides the rendered view by setting its alpha to 0, detaches the display listener from the
     * current renderer if there is one, then clears the renderer. After this, onResume has nothing
     * to reattach until setRenderer supplies a new one.
     */
    @Override
    public void release() {
        RendererHolder holder = (RendererHolder) this.target;

        holder.view.setAlpha(0.0f);
        FlutterRenderer flutterRenderer = holder.renderer;

        if (flutterRenderer != null) {
            flutterRenderer.removeIsDisplayingFlutterUiListener(holder.displayListener);
        }
        holder.renderer = null;
    }

    /**
     * Runs before the menu is shown. It first lets the registered menu providers prepare, then
     * tells the builder callback, in that order.
     */
    @Override
    public void prepareMenu(MenuModel menu) {
        Toolbar toolbar = (Toolbar) this.target;
        ActionMenuPresenter actionMenuPresenter = toolbar.menuView.presenter;

        // Providers are only notified while the overflow menu is not showing.
        if (actionMenuPresenter == null || !actionMenuPresenter.isOverflowMenuShowing()) {
            // Every registered provider must be a FragmentMenuProvider, because the cast fails for
            // any other kind. Each provider makes its fragment manager dispatch the
            // prepare-options-menu step.
            for (ActionListener listener : toolbar.menuHostHelper.menuProviders) {
                ((FragmentMenuProvider) listener).fragmentManager.dispatchPrepareOptionsMenu();
            }
        }

        // The callback is optional: with no callback set, only the providers are notified.
        MenuCallback menuCallback = toolbar.menuBuilderCallback;
        if (menuCallback != null) {
            menuCallback.onMenuModeChange(menu);
        }
    }

    /**
     * Runs the emoji setup on a dedicated background thread. The pool has 0 core threads, at most
     * 1 thread, a 15-second keep-alive and an unbounded deque, so queued work runs one task at a
     * time.
     */
    @Override
    public void initEmojiCompat(LoaderCallback callback) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);

        // Lets an idle worker end after the 15-second keep-alive. ThreadPoolExecutor rejects this
        // call with IllegalArgumentException unless the keep-alive is positive.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The runnable receives this wrapper, the loader callback and the executor itself, so the
        // task can reach the pool that runs it.
        threadPoolExecutor.execute(new DispatchRunnable(this, callback, threadPoolExecutor, 14));
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.target).getFlags();
    }

    /**
     * Debug log only. The install result code is left unchanged.
     */
    @Override
    public void logCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Type 11 fits a CollapsingLayout's child below the system bars and may show a status-bar
     * guard view. Any other type records the insets on a CoordinatorLayout. Both paths return the
     * insets that should continue down the hierarchy.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat originalInsets) {
        switch (this.type) {
            case 11:
                // Saved so the method can tell at the end whether the top inset it passes on
                // differs from the one it received.
                int originalTop = originalInsets.getSystemWindowInsetTop();
                CollapsingLayout collapsingLayout = (CollapsingLayout) this.target;
                // getClass serves as a null check: a null target throws NullPointerException here.
                collapsingLayout.getClass();
                int newTop = originalInsets.getSystemWindowInsetTop();
                WindowInsetsCompat updatedInsets = originalInsets;
                boolean showStatusGuard = false;

                // Margins are adjusted only for a present child with margin layout params.
                // Otherwise no margins change, showStatusGuard stays false, and any existing guard
                // is hidden further down.
                if (collapsingLayout.child != null && (collapsingLayout.child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) collapsingLayout.child.getLayoutParams();
                    boolean marginsChanged = false;

                    if (collapsingLayout.child.isShown()) {
                        // Both rects are allocated once and reused on later inset passes.
                        if (collapsingLayout.insetsRect == null) {
                            collapsingLayout.insetsRect = new Rect();
                            collapsingLayout.localInsetsRect = new Rect();
                        }
                        Rect rect = collapsingLayout.insetsRect;
                        Rect rect2 = collapsingLayout.localInsetsRect;
                        // rect starts as the incoming system-window insets and is passed to
                        // computeFitSystemWindows as an in/out argument. Its top, left and right
                        // values afterward become the child's margins.
                        rect.set(originalInsets.getSystemWindowInsetLeft(), originalInsets.getSystemWindowInsetTop(), originalInsets.getSystemWindowInsetRight(), originalInsets.getSystemWindowInsetBottom());
                        ViewGroup viewGroup = collapsingLayout.layout;

                        // Below API 29 the hidden computeFitSystemWindows method is reached through reflection.
                        if (Build.VERSION.SDK_INT >= 29) {
                            ViewUtils.Api29Impl.computeFitSystemWindows(viewGroup, rect, rect2);
                        } else if (ViewUtils.computeFitSystemWindowsLookedUp) {
                            Method method = ViewUtils.computeFitSystemWindowsMethod;
                            if (method != null) {
                                try {
                                    method.invoke(viewGroup, rect, rect2);
                                } catch (Exception e) {
                                    Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                                }
                            }
                        } else {
                            // The flag is set before the lookup, so a method that cannot be found
                            // is not searched for again on later passes.
                            ViewUtils.computeFitSystemWindowsLookedUp = true;
                            try {
                                Method declaredMethod = View.class.getDeclaredMethod("computeFitSystemWindows", new Class[]{Rect.class, Rect.class});
                                ViewUtils.computeFitSystemWindowsMethod = declaredMethod;
                                // The method is not public, so reflection must mark it accessible
                                // before invoke can call it.
                                if (!declaredMethod.isAccessible()) {
                                    ViewUtils.computeFitSystemWindowsMethod.setAccessible(true);
                                }
                            } catch (NoSuchMethodException ignored) {
                                Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
                            }
                            Method method2 = ViewUtils.computeFitSystemWindowsMethod;
                            if (method2 != null) {
                                try {
                                    method2.invoke(viewGroup, rect, rect2);
                                } catch (Exception e2) {
                                    Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e2);
                                }
                            }
                        }

                        // These values come from rect after computeFitSystemWindows has run. If no
                        // computation happened, they equal the raw insets.
                        int top = rect.top;
                        int left = rect.left;
                        int right = rect.right;

                        WindowInsetsCompat rootInsets = ViewCompatInsets.getRootWindowInsets(collapsingLayout.layout);
                        // Without root insets, the guard gets zero side margins.
                        int insetLeft = rootInsets == null ? 0 : rootInsets.getSystemWindowInsetLeft();
                        int insetRight = rootInsets == null ? 0 : rootInsets.getSystemWindowInsetRight();

                        // Margins are written only when they differ, and marginsChanged records
                        // this so the child gets new layout params only on a real change.
                        if (marginLayoutParams.topMargin == top && marginLayoutParams.leftMargin == left && marginLayoutParams.rightMargin == right) {
                            marginsChanged = false;
                        } else {
                            marginLayoutParams.topMargin = top;
                            marginLayoutParams.leftMargin = left;
                            marginLayoutParams.rightMargin = right;
                            marginsChanged = true;
                        }

                        Context context = collapsingLayout.context;
                        // The guard is created once, when a positive top inset first appears. It
                        // starts GONE, matches the parent's width and uses topMargin as its
                        // height, and addView with index -1 appends it after the other children.
                        if (top > 0 && collapsingLayout.statusGuard == null) {
                            collapsingLayout.statusGuard = new View(context);
                            collapsingLayout.statusGuard.setVisibility(View.GONE);

                            FrameLayout.LayoutParams guardParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, marginLayoutParams.topMargin, Gravity.TOP | Gravity.LEFT);
                            guardParams.leftMargin = insetLeft;
                            guardParams.rightMargin = insetRight;
                            collapsingLayout.layout.addView(collapsingLayout.statusGuard, -1, guardParams);
                        } else {
                            // With an existing guard, its height and side margins follow the
                            // current values, and new params are set only on change. When top is
                            // 0, this path sets the guard's height to 0.
                            View view = collapsingLayout.statusGuard;
                            if (view != null) {
                                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                                if (!(marginLayoutParams2.height == marginLayoutParams.topMargin && marginLayoutParams2.leftMargin == insetLeft && marginLayoutParams2.rightMargin == insetRight)) {
                                    marginLayoutParams2.height = marginLayoutParams.topMargin;
                                    marginLayoutParams2.leftMargin = insetLeft;
                                    marginLayoutParams2.rightMargin = insetRight;
                                    collapsingLayout.statusGuard.setLayoutParams(marginLayoutParams2);
                                }
                            }
                        }

                        View statusGuard = collapsingLayout.statusGuard;
                        // The guard counts as shown whenever it exists, even at zero height, which
                        // also affects whether the top inset is zeroed.
                        showStatusGuard = statusGuard != null;
                        // The background color is chosen only when the guard is about to become
                        // visible, not on every pass.
                        if (showStatusGuard && statusGuard.getVisibility() != View.VISIBLE) {
                            // The light status bar flag picks between the two color resources, so
                            // the guard color follows the window's system UI flags.
                            statusGuard.setBackgroundColor((statusGuard.getWindowSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0 ? ContextCompat.getColor(context, 2131034118) : ContextCompat.getColor(context, 2131034117));
                        }

                        // When the guard is shown and passTopInset is false, the top inset counts
                        // as used here, so it is zeroed before passing on.
                        if (!collapsingLayout.passTopInset && showStatusGuard) {
                            // Example: a top inset of 63 with the guard shown and passTopInset
                            // false becomes 0, so the insets are rebuilt below with left, 0, right
                            // and bottom.
                            newTop = 0;
                        }
                    } else if (marginLayoutParams.topMargin != 0) {
                        // When the child is hidden, its top margin returns to 0 so it does not
                        // keep space for a status bar.
                        marginLayoutParams.topMargin = 0;
                        marginsChanged = true;
                    }

                    // A single setLayoutParams call applies whichever margin changes happened
                    // above.
                    if (marginsChanged) {
                        collapsingLayout.child.setLayoutParams(marginLayoutParams);
                    }
                }

                // Visibility is applied after all branches. If the child was missing, hidden or
                // lacked margin params, showStatusGuard is still false and the guard is hidden.
                View view4 = collapsingLayout.statusGuard;
                if (view4 != null) {
                    view4.setVisibility(showStatusGuard ? View.VISIBLE : View.GONE);
                }

                // The insets are rebuilt only when the top value changed. Left, right and bottom
                // are copied from the current insets.
                if (originalTop != newTop) {
                    int left = updatedInsets.getSystemWindowInsetLeft();
                    int right = updatedInsets.getSystemWindowInsetRight();
                    int bottom = updatedInsets.getSystemWindowInsetBottom();

                    // The builder class is picked by SDK level: 30 and above, 29, or the base
                    // builder for older levels.
                    InsetsBuilder insetsBuilder = Build.VERSION.SDK_INT >= 30 ? new InsetsBuilder30(updatedInsets) : Build.VERSION.SDK_INT >= 29 ? new InsetsBuilder29(updatedInsets) : new InsetsBuilderBase(updatedInsets);
                    insetsBuilder.setSystemWindowInsets(InsetsValue.of(left, newTop, right, bottom));
                    updatedInsets = insetsBuilder.build();
                }

                // The conversion can yield null, and then the view's own inset handling is
                // skipped.
                WindowInsets platformInsets = updatedInsets.toWindowInsets();

                if (platformInsets != null) {
                    // Passes the platform insets to the view's default handling. A different
                    // result replaces the return value, and an equal one keeps the compat object
                    // already built.
                    WindowInsets appliedInsets = InsetsDelegate.onApplyWindowInsets(v, platformInsets);
                    if (!appliedInsets.equals(platformInsets)) {
                        updatedInsets = WindowInsetsCompat.toWindowInsetsCompat(appliedInsets, v);
                    }
                }

                return updatedInsets;
            default:
                // Coordinator path: it records the insets and redraw state but returns them
                // unchanged, without consuming any.
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;

                // Repeated delivery of equal insets is ignored, which avoids needless layout
                // requests.
                if (!Objects.equals(coordinatorLayout.lastInsets, originalInsets)) {
                    coordinatorLayout.lastInsets = originalInsets;
                    boolean hasTopInset = false;
                    // A positive top inset turns on drawing of the status-bar background.
                    if (originalInsets.getSystemWindowInsetTop() > 0) {
                        hasTopInset = true;
                    }
                    coordinatorLayout.drawStatusBarBackground = hasTopInset;
                    // Drawing stays enabled if either a status-bar background or a background
                    // drawable must be painted.
                    coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);

                    if (!originalInsets.impl.isConsumed()) {
                        // This loop runs only when the insets are not already consumed.
                        int childCount = coordinatorLayout.getChildCount();

                        for (int i = 0; i < childCount; i++) {
                            View childAt = coordinatorLayout.getChildAt(i);

                            // Each child that fits system windows must carry non-null
                            // CoordinatorParams, because the cast and getClass fail otherwise.
                            if (childAt.getFitsSystemWindows()) {
                                ((CoordinatorParams) childAt.getLayoutParams()).getClass();
                            }
                        }
                    }

                    // Requests layout so children are measured again with the new insets.
                    coordinatorLayout.requestLayout();
                }

                return originalInsets;
        }
    }

    /**
     * The response body arrives as data and must be a String. Any status code other than 200 is
     * logged and the method returns. Otherwise the JSON's device_session_id and expires_in,
     * together with the manager's current state, become a SessionEvent that is opened. A missing
     * key or malformed body raises JSONException, which is logged as a failure.
     */
    @Override
    public void onPrivacyDashboardResult(Response response, Object data) {
        String body = (String) data;
        PrivacyDashboardManager privacyDashboardManager = ((SessionHolder) this.target).dashboardManager;

        try {
            int code = response.code;

            if (code != 200) {
                // Example: a 404 response logs "Error in getting privacy dashboard url. Error code
                // = 404" and does not parse the body.
                Logger.log(5, "Error in getting privacy dashboard url. Error code = " + code);
                Log.d("FlurryFlutterPlugin", "Opening Privacy Dashboard failed.");
                return;
            }

            JSONObject json = new JSONObject(body);
            DashboardState dashboardState = privacyDashboardManager.state;

            SessionEvent sessionEvent = new SessionEvent(json.getString("device_session_id"), json.getLong("expires_in"), dashboardState);
            PrivacyDashboardManager.open(sessionEvent);

            Log.d("FlurryFlutterPlugin", "Privacy Dashboard opened successfully.");
        } catch (JSONException e) {
            Logger.log(5, "Error in getting privacy dashboard url. ", e);
            Log.d("FlurryFlutterPlugin", "Opening Privacy Dashboard failed.");
        }
    }

    /**
     * Returns the wrapped platform object itself, so it is valid only for type 2 instances.
     */
    @Override
    public ContentInfo getContent() {
        return (ContentInfo) this.target;
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    /**
     * Detaches the display listener from the old renderer before swapping it in. The new renderer
     * does not get the listener here; onResume adds it.
     */
    @Override
    public void setRenderer(FlutterRenderer newRenderer) {
        RendererHolder holder = (RendererHolder) this.target;
        FlutterRenderer oldRenderer = holder.renderer;

        if (oldRenderer != null) {
            oldRenderer.removeIsDisplayingFlutterUiListener(holder.displayListener);
        }
        holder.renderer = newRenderer;
    }

    /**
     * Stores the enabled state in the holder's flags under the holder's own key.
     */
    public void setFlag(boolean enabled) {
        ControllerHolder controllerHolder = (ControllerHolder) this.target;
        controllerHolder.flags.setEnabled(controllerHolder.key, enabled);
    }

    /**
     * Checks the three named security providers in a fixed order, keeps the ones that are
     * installed, and returns the factory's instance from the first one that succeeds. Example: if
     * only the second and third are installed and the second throws, the third's instance is
     * returned. If none are installed or all fail, a GeneralSecurityException is thrown.
     */
    @Override
    public Object getCipher(String transformation) throws GeneralSecurityException {
        String[] providerNames = {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
        ArrayList<Provider> providers = new ArrayList<>();
        for (int i = 0; i < providerNames.length; i++) {
            Provider provider = Security.getProvider(providerNames[i]);
            if (provider != null) {
                providers.add(provider);
            }
        }

        int size = providers.size();
        int index = 0;
        Exception firstFailure = null;

        // The first provider that can build the transformation wins.
        while (index < size) {
            Provider provider2 = providers.get(index);
            index++;
            try {
                return ((CipherFactory) this.target).getInstance(transformation, provider2);
            } catch (Exception e) {
                // Only the first failure is kept as the cause. With no installed providers the
                // cause is null.
                if (firstFailure == null) {
                    firstFailure = e;
                }
            }
        }

        throw new GeneralSecurityException("No good Provider found.", firstFailure);
    }

    /**
     * Reattaches the display listener that release and setRenderer remove. Without a renderer,
     * nothing happens.
     */
    @Override
    public void onResume() {
        RendererHolder holder = (RendererHolder) this.target;

        FlutterRenderer flutterRenderer = holder.renderer;
        if (flutterRenderer != null) {
            flutterRenderer.addIsDisplayingFlutterUiListener(holder.displayListener);
        }
    }

    @Override
    public void processBuffer(ByteBuffer byteBuffer, ByteSink reply) {
        EncodingHelper.decodeMessage(byteBuffer);
        // The target must be a PluginContext: the cast and getClass throw if it is another type or
        // null.
        PluginContext pluginContext = (PluginContext) this.target;
        pluginContext.getClass();
    }

    /**
     * Holds both this object's monitor and the store's own lock, so the clear is serialized with
     * other code that takes that lock. The finally block releases the lock even if clearing
     * throws.
     */
    public synchronized void clearPrefs() {
        PrefsStore prefsStore = (PrefsStore) this.target;
        ReentrantLock reentrantLock = prefsStore.lock;
        reentrantLock.lock();

        try {
            prefsStore.prefs.edit().clear().apply();
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Combines the target context with the given one, target first, then resolves second as a
     * ValueElement using first as its interceptor.
     */
    @Override
    public Object invokeWith(ValueContext context, Object first, Object second) {
        TransformInterceptor interceptor = (TransformInterceptor) first;
        return ((ValueElement) second).resolve(((ValueContext) this.target).plus(context), interceptor);
    }

    /**
     * Continuation step. It reads the token from the completed task and sends it, together with
     * optional action code settings, through the auth instance of the user's app. A failed task
     * makes getResult throw here.
     */
    @Override
    public Object then(Task task) {
        TokenResult result = (TokenResult) task.getResult();
        zzad firebaseUser = (zzad) this.target;
        // The app is looked up by the user's stored app name, so the request uses the auth
        // instance that owns this user.
        FirebaseApp app = FirebaseApp.getInstance(firebaseUser.appName);
        FirebaseAuth instance = FirebaseAuth.getInstance(app);
        String token = result.token;
        // Throws IllegalArgumentException if the token is null or empty, before any request is
        // built.
        Preconditions.checkNotEmpty(token);

        instance.getClass();
        String configuredValue = instance.languageCode;
        ActionCodeSettings actionCodeSettings = null;

        // Action code settings are sent only when the auth instance has a language code set;
        // otherwise null is passed.
        if (configuredValue != null) {
            // Settings are created only to carry the language code. Their other fields come from
            // an empty request.
            actionCodeSettings = new ActionCodeSettings(new ActionCodeRequest());
            actionCodeSettings.languageCode = configuredValue;
        }

        // The API client's result becomes the result of this continuation.
        return instance.apiClient.zza(instance.app, actionCodeSettings, token);
    }

    /**
     * Type 2 wraps the ContentInfo's own text, type 6 lists the stored pairs, and any other type
     * falls back to Object's default text.
     */
    @Override
    public String toString() {
        switch (this.type) {
            case 2:
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";

            case 6:
                // The array holds name/value pairs, printed one pair per line.
                StringBuilder sb = new StringBuilder();
                String[] strArr = (String[]) this.target;
                // Integer division drops an unpaired trailing element. Example:
                // ["a","1","b","2","c"] gives pairCount 2 and prints "a: 1\nb: 2\n". A null entry
                // prints as "null".
                int pairCount = strArr.length / 2;

                for (int i = 0; i < pairCount; i++) {
                    int index = i * 2;
                    String value = null;
                    String name = (index < 0 || index >= strArr.length) ? null : strArr[index];
                    sb.append(name);
                    sb.append(": ");

                    index++;
                    if (index >= 0 && index < strArr.length) {
                        value = strArr[index];
                    }
                    sb.append(value);
                    sb.append("\n");
                }

                return sb.toString();

            default:
                return super.toString();
        }
    }

    /**
     * Type 7 keeps only the application context. Any other type stores the shared preferences
     * store and reads the saved default account. If a default account key is stored, the options
     * saved under the key derived from it are parsed, and a malformed options string is ignored
     * rather than failing construction.
     */
    public WrapperHandler(int type, Context context) {
        this.type = type;

        switch (type) {
            case 7:
                this.target = context.getApplicationContext();
                break;

            default:
                PrefsStore prefsStore = PrefsStore.getInstance(context);
                this.target = prefsStore;
                prefsStore.getSavedDefaultAccount();

                String accountKey = prefsStore.getString("defaultGoogleSignInAccount");
                if (!TextUtils.isEmpty(accountKey)) {
                    String optionsJson = prefsStore.getString(PrefsStore.storageKey("googleSignInOptions", accountKey));
                    if (optionsJson != null) {
                        try {
                            GoogleSignInOptions.fromJsonString(optionsJson);
                        } catch (JSONException ignored) {
                        }
                    }
                }

                break;
        }
    }

    /**
     * Type 4: builds a Handler on the main looper whose messages are asynchronous. From API 28 it
     * uses the factory. Below that it calls the hidden three-argument constructor with async set
     * to true.
     */
    public WrapperHandler() {
        this.type = 4;
        Looper mainLooper = Looper.getMainLooper();
        Handler createAsync;

        if (Build.VERSION.SDK_INT >= 28) {
            createAsync = AsyncHandlerFactory.createAsync(mainLooper);
        } else {
            try {
                createAsync = Handler.class.getDeclaredConstructor(new Class[]{Looper.class, Handler.Callback.class, Boolean.TYPE}).newInstance(new Object[]{mainLooper, null, Boolean.TRUE});
            } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                // If the constructor cannot be found or called, a plain synchronous Handler on the
                // same looper is used instead.
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                createAsync = new Handler(mainLooper);
            } catch (InvocationTargetException e2) {
                // An exception thrown inside the constructor is rethrown as is when it is a
                // RuntimeException or Error. Anything else is wrapped in a RuntimeException.
                Throwable cause = e2.getCause();

                if (cause instanceof RuntimeException) {
                    throw ((RuntimeException) cause);
                } else if (cause instanceof Error) {
                    throw ((Error) cause);
                } else {
                    throw new RuntimeException(cause);
                }
            }
        }

        this.target = createAsync;
    }

    /**
     * Type 6: copies the request's flat name/value list into an array, which toString then prints
     * in pairs.
     */
    public WrapperHandler(PermissionRequest permissionRequest) {
        this.type = 6;
        ArrayList<String> permissions = permissionRequest.namesAndValues;
        this.target = permissions.toArray(new String[permissions.size()]);
    }

    /**
     * Type 18: holds a message channel named "flutter/keyevent" on the given messenger, using the
     * default key-event codec.
     */
    public WrapperHandler(BinaryMessenger binaryMessenger) {
        this.type = 18;
        this.target = new MessageChannel(binaryMessenger, "flutter/keyevent", KeyEventCodec.DEFAULT, null, 18);
    }

    /**
     * Type 3: from API 25 the clip data goes into ClipDataCompatApi. Older levels use
     * ClipDataCompatImpl.
     */
    public WrapperHandler(Uri uri, ClipDescription clipDescription, Uri uri2) {
        this.type = 3;
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new ClipDataCompatApi(uri, clipDescription, uri2);
        } else {
            this.target = new ClipDataCompatImpl(uri, clipDescription, uri2, 4);
        }
    }

    /**
     * Type 2: getClass rejects a null ContentInfo at construction instead of at first use.
     */
    public WrapperHandler(ContentInfo contentInfo) {
        this.type = 2;
        contentInfo.getClass();
        this.target = contentInfo;
    }
}
