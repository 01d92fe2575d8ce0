/*
 * Stores string headers by key in insertion order; putting a key again replaces its value, and an
 * absent key reads null.
 */
package rpc;

import java.util.LinkedHashMap;
import java.util.Map;

public class CallMetadata {
    private final Map<String, String> entries = new LinkedHashMap<>();

    public void put(String key, String value) {
        entries.put(key, value);
    }

    public String get(String key) {
        return entries.get(key);
    }
}
