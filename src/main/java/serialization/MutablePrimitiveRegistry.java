/*
 * Global, copy-on-write registry of primitive wrappers, keyed by primitive class. Lookups read the
 * current immutable PrimitiveRegistry snapshot without locking. Registration is synchronized: it
 * copies the map, adds the wrapper and then publishes a new snapshot atomically.
 */
package serialization;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import tink.PrimitiveWrapper;

public final class MutablePrimitiveRegistry {
    public static final MutablePrimitiveRegistry GLOBAL_INSTANCE = new MutablePrimitiveRegistry();

    public final AtomicReference<PrimitiveRegistry> registry = new AtomicReference<>(new PrimitiveRegistry(Map.of()));

    private MutablePrimitiveRegistry() {}

    public Class<?> getInputPrimitiveClass(Class<?> c) throws GeneralSecurityException {
        PrimitiveWrapper w = registry.get().wrappers.get(c);
        if (w == null) throw new GeneralSecurityException("No input primitive class for " + c + " available");
        return w.getInputPrimitiveClass();
    }

    public synchronized void registerPrimitiveWrapper(PrimitiveWrapper w) throws GeneralSecurityException {
        Map<Class<?>, PrimitiveWrapper> m = new HashMap<>(registry.get().wrappers);
        // Registering an equal wrapper again is accepted. A different wrapper for a class that is
        // already registered throws before set, so the published snapshot stays unchanged.
        PrimitiveWrapper old = m.putIfAbsent(w.getPrimitiveClass(), w);
        if (old != null && !old.equals(w)) {
            throw new GeneralSecurityException("Another wrapper is registered for " + w.getPrimitiveClass());
        }
        registry.set(new PrimitiveRegistry(m));
    }
}
