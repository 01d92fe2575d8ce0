/*
 * Rejects writes whose first path key is .info, and maps with invalid keys, walking lists and maps
 * recursively.
 */
package utilities;

import core.WriteKey;
import java.util.*;

public final class Validation {
    public static void validateWritablePath(WriteKey path) {
        if (!path.isEmpty() && path.getFront().asString().equals(".info")) throw new IllegalArgumentException("Invalid write location: " + path);
    }

    public static void validateWritableObject(Object value) {
        if (value instanceof List<?> l) l.forEach(Validation::validateWritableObject);
        if (value instanceof Map<?, ?> m) m.forEach((k, v) -> {
            // A key must be a string that is exactly .value, .priority or .sv, or one or more
            // characters other than '.', '$', '#', '[', ']', '/' and control characters. So 'a.b'
            // fails while '.sv' passes.
            if (!(k instanceof String s && s.matches("\\.(value|priority|sv)|[^.$#\\[\\]/\\x00-\\x1f\\x7f]+"))) {
                throw new IllegalArgumentException("Invalid key: " + k);
            }
            validateWritableObject(v);
        });
    }
}
