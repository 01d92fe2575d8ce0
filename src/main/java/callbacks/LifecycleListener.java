/*
 * Deferred-value handler that stores the value it receives as an auth provider in the owner's
 * atomic reference.
 */
package callbacks;

import com.google.firebase.auth.internal.InternalAuthProvider;

import java.util.concurrent.atomic.AtomicReference;

import app.plugin.MultiHandler;
import deferred.DeferredProvider;

public class LifecycleListener implements DeferredProvider.Handler {
    private final Object owner;
    private final int kind;

    public LifecycleListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAvailable(Object value) {
        // Only kind 21 is supported; any other kind fails when a value arrives, not at
        // construction.
        if (kind != 21) {
            throw new IllegalStateException("Unknown kind " + kind);
        }
        ((AtomicReference<InternalAuthProvider>) ((MultiHandler) owner).fieldB).set((InternalAuthProvider) value);
    }
}
