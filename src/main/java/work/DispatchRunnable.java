/*
 * Runs a one-shot lookup and then shuts down the executor it was given. The owner's target is cast
 * to a Context and its package manager is queried for matching content providers. The callback
 * then gets either the first provider's info or a failure.
 */
package work;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import app.platform.WrapperHandler;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import loader.LoaderCallback;

/** Looks up the emoji font provider on the owner's context and reports once; kind 14 is the only kind. */
public class DispatchRunnable implements Runnable {
    private final WrapperHandler owner;
    private final LoaderCallback callback;
    private final ThreadPoolExecutor executor;

    public DispatchRunnable(WrapperHandler owner, LoaderCallback callback, ThreadPoolExecutor executor, int kind) {
        this.owner = owner;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void run() {
        try {
            // The cast throws if the owner's target is not a Context; the finally block still
            // shuts the executor down.
            Context context = (Context) owner.target;
            List<ResolveInfo> providers = context.getPackageManager()
                    .queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
            if (providers.isEmpty()) {
                callback.onFailed(new RuntimeException("EmojiCompat font provider not available on this device."));
            } else {
                // When several providers match, only the first result is used.
                callback.onLoaded(providers.get(0).providerInfo);
            }
        } finally {
            // Shutting down in finally stops the executor from taking more work whether the lookup
            // succeeded, failed or threw.
            executor.shutdown();
        }
    }
}
