/*
 * Robolectric tests for phone verification, token lookup, verification email, opening an
 * identity-provider link, and failure handling. Each test builds its own auth instance from a
 * distinct app name. The tests record verification callbacks in events and read the argument
 * arrays that the api client stores for each request.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.platform.WrapperHandler;
import app.plugin.MultiHandler;
import app.plugin.TokenListener;
import app.storage.ComponentHolder;
import app.storage.ConfigHolder;
import base.BaseAuthException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.internal.*;
import deferred.DeferredProvider;
import firebase.FirebaseApp;
import identity.AppIdentityResult;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import phoneauth.*;
import token.TokenResult;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<Object> events = new ArrayList<>();
    /**
     * A completed verification is recorded as an id:code string, and a failure as the exception
     * itself.
     */
    private final VerificationCallbacks cb = new VerificationCallbacks() {
        @Override public void onVerificationCompleted(String id, String code) { events.add(id + ":" + code); }
        @Override public void onVerificationFailed(BaseAuthException e) { events.add(e); }
    };

    /**
     * Builds an already completed task: successful when e is null, failed otherwise.
     */
    private static Task<Object> done(Object result, Exception e) {
        TaskCompletionSource<Object> s = new TaskCompletionSource<>();
        if (e == null) s.setResult(result); else s.setException(e);
        return s.getTask();
    }

    private FirebaseAuth auth(String name) {
        return FirebaseAuth.getInstance(new FirebaseApp(ctx, name));
    }

    private PhoneVerificationOptions opts(boolean skip, zzao mfa, PhoneMultiFactorInfo hint, Object resend) {
        // Every option set uses timeout 60 and the same phone number; only the flags, session,
        // hint and resend value vary.
        return new PhoneVerificationOptions(60, "+15550100", cb, skip, mfa, hint, resend, null, null);
    }

    // Kind 16; the one server call or null.
    private static Object[] verify(FirebaseAuth auth, PhoneVerificationOptions o, Task<Object> t) {
        new ConfigHolder(auth, o, "d").onComplete(t);
        List<Object[]> calls = auth.apiClient.calls;
        // Removing the call leaves the list empty for the next verify, and the assertion fails if
        // more than one call was made.
        Object[] call = calls.isEmpty() ? null : calls.remove(0);
        assertTrue(calls.isEmpty());
        return call;
    }

    @Test
    public void au1PhoneVerificationSuccess() {
        FirebaseAuth auth = auth("au1");
        auth.languageCode = "en";
        // A configured test number and SMS code make slot 10 a wrapper around the caller's
        // callback rather than the callback itself.
        auth.settings.testPhoneNumber = "+15550100";
        auth.settings.testSmsCode = "123456";
        zzao enroll = new zzao("s");
        Object[] a = verify(auth, opts(false, enroll, null, "resend"), done(new AppIdentityResult("tok", "site", null), null));
        // Slots 0 to 9 hold the session, number, language, timeout as a long, two flags, token,
        // site, null and false.
        assertArrayEquals(new Object[] {enroll, "+15550100", "en", 60L, true, false, "tok", "site", null, false},
                Arrays.copyOf(a, 10));
        ((VerificationCallbacks) a[10]).onCodeSent("id", null);
        // onCodeSent on the wrapper yields id:123456 on the outer callback, using the test code.
        assertEquals(List.of("id:123456"), events);

        // No test code, recaptcha config enabled, force flag set and an empty third result field:
        // slot 1 holds the hint, slot 8 the NO_RECAPTCHA marker, and slot 10 the caller's own
        // callback.
        auth.settings.testSmsCode = null;
        auth.recaptchaConfig = new RecaptchaConfig(true);
        auth.forceRecaptchaFlow = true;
        PhoneMultiFactorInfo hint = new PhoneMultiFactorInfo("u", "+15550199");
        a = verify(auth, opts(false, new zzao(null), hint, null), done(new AppIdentityResult("tok", "site", ""), null));
        assertArrayEquals(new Object[] {hint, false, "NO_RECAPTCHA", true, cb},
                new Object[] {a[1], a[4], a[8], a[9], a[10]});
    }

    @Test
    public void au2PhoneVerificationFailure() {
        FirebaseAuth auth = auth("au2");
        PhoneVerificationOptions o = opts(false, new zzao("s"), null, null);
        Exception recaptcha = new RecaptchaActivityException("r");
        Exception domain = new AuthException("ERROR_UNAUTHORIZED_DOMAIN", "u");
        // A RecaptchaActivityException and an unauthorized-domain error each go to
        // onVerificationFailed and make no server call.
        assertNull(verify(auth, o, done(null, recaptcha)));
        assertNull(verify(auth, o, done(null, domain)));
        assertEquals(List.of(recaptcha, domain), events);

        // Any other failure logs that it is proceeding without an identifier, and sends the call
        // with slots 6 to 8 null.
        Object[] a = verify(auth, o, done(null, new Exception("x")));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAuth").stream()
                .anyMatch(l -> l.msg.equals("Proceeding without any application identifier.")));
        assertArrayEquals(new Object[3], Arrays.copyOfRange(a, 6, 9));
        ((VerificationCallbacks) a[10]).onVerificationFailed(new AuthException("ERROR_MISSING_CLIENT_IDENTIFIER", "m"));
        // The wrapped callback turns a missing-client-identifier error into a
        // RecaptchaActivityException for the outer callback.
        assertTrue(events.get(2) instanceof RecaptchaActivityException);

        // With the skip flag set, the callback is passed through unwrapped.
        a = verify(auth, opts(true, new zzao("s"), null, null), done(null, new Exception("x")));
        assertSame(cb, a[10]);
    }

    @Test
    public void au3TokenProvider() {
        List<String> got = new ArrayList<>();
        TokenListener l = new TokenListener() {
            @Override public void onToken(String token) { got.add("token " + token); }
            @Override public void onError(String message) { got.add("error " + message); }
        };
        DeferredProvider d = new DeferredProvider();
        MultiHandler mh = new MultiHandler(d);
        // Before the deferred provider supplies an auth instance, the listener gets a null token.
        // After that, no signed-in user gives an error, and a forced refresh with an access token
        // set gives that token.
        mh.getToken(false, l);
        FirebaseAuth auth = auth("au3");
        d.provide(auth);
        mh.getToken(false, l);
        auth.setAccessToken("t");
        mh.getToken(true, l);
        assertEquals(List.of("token null", "error No user signed in", "token t"), got);
    }

    @Test
    public void au4VerificationEmail() {
        FirebaseApp app = new FirebaseApp(ctx, "au4");
        FirebaseAuth auth = FirebaseAuth.getInstance(app);
        WrapperHandler wh = new WrapperHandler(new zzad("au4"), 9);
        // The handler turns a token result into a successful task and records the app, null
        // settings and the token.
        assertTrue(((Task<?>) wh.then(done(new TokenResult("tok"), null))).isSuccessful());
        assertArrayEquals(new Object[] {app, null, "tok"}, auth.apiClient.calls.get(0));
        // A language code set on auth appears in the action code settings of the next call.
        auth.languageCode = "fr";
        wh.then(done(new TokenResult("tok"), null));
        assertEquals("fr", ((ActionCodeSettings) auth.apiClient.calls.get(1)[1]).languageCode);
        // An empty token throws before any call is recorded, so the count stays at 2.
        assertThrows(IllegalArgumentException.class, () -> wh.then(done(new TokenResult(""), null)));
        assertEquals(2, auth.apiClient.calls.size());
    }

    private GenericIdpActivity open(Uri uri) {
        // Completes the holder's step with the URI on a freshly created activity.
        GenericIdpActivity a = Robolectric.buildActivity(GenericIdpActivity.class).create().get();
        new ComponentHolder(1, a, "appId").onComplete(done(uri, null));
        return a;
    }

    @Test
    public void au5IdpLinkOpening() {
        Uri uri = Uri.parse("https://idp.test/x");
        // With nothing able to handle the link, the activity finishes.
        assertTrue(open(uri).isFinishing());

        ShadowPackageManager pm = shadowOf(ctx.getPackageManager());
        // Once a view handler exists, the started intent carries the URI, the app id extra and the
        // flags checked below.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW), new ResolveInfo());
        Intent browser = shadowOf(open(uri)).getNextStartedActivity();
        assertEquals(uri, browser.getData());
        assertEquals("appId", browser.getStringExtra("com.android.browser.application_id"));
        assertEquals(0x50000000, browser.getFlags());

        // When a custom tabs service is also resolvable, the started intent carries the custom
        // tabs session extra.
        pm.addResolveInfoForIntent(new Intent("android.support.customtabs.action.CustomTabsService"), new ResolveInfo());
        Intent tab = shadowOf(open(uri)).getNextStartedActivity();
        assertEquals(uri, tab.getData());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void au6IdpFailure() {
        SharedPreferences prefs = ctx.getSharedPreferences("failure.ContextCallbacks", Context.MODE_PRIVATE);
        // A pending entry is stored so the test can check that onFailure clears it.
        prefs.edit().putString("pending", "op").commit();
        TaskCompletionSource<Object> tcs = new TaskCompletionSource<>();
        Exception e = new Exception();
        // onFailure must fail the source's task with the same exception and empty the preferences.
        new ComponentHolder(1, tcs, ctx).onFailure(e);
        assertSame(e, tcs.getTask().getException());
        assertTrue(prefs.getAll().isEmpty());
        android.os.Binder binder = new android.os.Binder();
        // The proxy returns the binder it was built with.
        assertSame(binder, new app.platform.AuthApiProxy(binder, "desc").asBinder());
    }
}
