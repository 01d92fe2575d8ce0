/*
 * Immutable snapshot of wrappers by primitive class; the constructor copies the given map, so
 * later edits to the source don't show.
 */
package serialization;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import tink.PrimitiveWrapper;

public final class PrimitiveRegistry {
    public final Map<Class<?>, PrimitiveWrapper> wrappers;

    public PrimitiveRegistry(Map<Class<?>, PrimitiveWrapper> wrappers) {
        this.wrappers = Collections.unmodifiableMap(new HashMap<>(wrappers));
    }
}
