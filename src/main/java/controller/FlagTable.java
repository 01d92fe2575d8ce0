/*
 * Map of boolean flags by key, wrapped in a synchronized map.
 */
package controller;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FlagTable {
    private final Map<Object, Boolean> flags = Collections.synchronizedMap(new HashMap<>());

    public void setEnabled(Object key, boolean enabled) {
        flags.put(key, enabled);
    }

    public boolean isEnabled(Object key) {
        // A key that was never set reads as disabled, not as an error.
        return Boolean.TRUE.equals(flags.get(key));
    }
}
