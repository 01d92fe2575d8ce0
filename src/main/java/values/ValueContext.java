/*
 * Immutable key-value context. The constructor copies the given map, so later changes to the
 * caller's map do not leak in.
 */
package values;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ValueContext {
    final Map<Object, Object> entries;

    public ValueContext(Map<Object, Object> entries) {
        this.entries = Collections.unmodifiableMap(new HashMap<>(entries));
    }

    /** A new context with this one's entries, overridden by other's. */
    public ValueContext plus(ValueContext other) {
        Map<Object, Object> merged = new HashMap<>(entries);
        // putAll after the copy lets other's entries win on shared keys: {k:t} plus {k:c} yields
        // {k:c}.
        merged.putAll(other.entries);
        return new ValueContext(merged);
    }
}
