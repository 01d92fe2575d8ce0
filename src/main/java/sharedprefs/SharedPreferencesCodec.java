/*
 * Decodes stored preference values that are tagged by string prefixes, and filters which entries
 * may be returned.
 */
package sharedprefs;

import java.util.Set;
import listcodec.ListEncoder;

public final class SharedPreferencesCodec {
    public static final String LIST_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu", JSON_LIST_PREFIX = LIST_PREFIX + "!",
            DOUBLE_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu";

    public static Object decodeValue(Object value, ListEncoder enc) {
        // Non-strings are tested against an empty string, so they match no prefix and come back
        // unchanged.
        String s = value instanceof String v ? v : "";
        // Must come before the LIST_PREFIX test, because every JSON-list value also starts with
        // that prefix; such values are returned still encoded.
        if (s.startsWith(JSON_LIST_PREFIX)) return s;
        if (s.startsWith(LIST_PREFIX)) return enc.decode(s.substring(LIST_PREFIX.length()));
        // Double.valueOf throws NumberFormatException if the text after the prefix is not a
        // number.
        return s.startsWith(DOUBLE_PREFIX) ? Double.valueOf(s.substring(DOUBLE_PREFIX.length())) : value;
    }

    public static boolean isAllowed(String key, Object value, Set<String> allowList) {
        // A null allowList admits every key, but only Boolean, Number and String values ever pass.
        return (allowList == null || allowList.contains(key)) && (value instanceof Boolean || value instanceof Number || value instanceof String);
    }
}
