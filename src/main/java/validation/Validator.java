/*
 * Checks that a value written at the path stays within 32 levels of depth and 768 UTF-8 bytes of
 * key path, recursing into map values.
 */
package validation;

import core.WriteKey;
import java.util.Map;

public record Validator(WriteKey path) {
    public void validate(Object value) { check(value, path.size(), path.toString()); }

    private static void check(Object value, int depth, String keyPath) {
        if (depth > 32 || keyPath.getBytes(java.nio.charset.StandardCharsets.UTF_8).length > 768) {
            throw new IllegalArgumentException("Path too deep or too long: " + keyPath);
        }
        // Each nested entry adds one level and a '/key' segment. At path size 31, a value
        // {a:{b:1}} reaches depth 33 at b and fails.
        if (value instanceof Map<?, ?> m) m.forEach((k, v) -> check(v, depth + 1, keyPath + "/" + k));
    }
}
