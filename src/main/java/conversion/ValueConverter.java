/*
 * Recursively reduces a value to plain types. Null, String, Boolean, Integer, Long and Double pass
 * through; Float widens to Double; enums and chars become strings. Arrays and collections become
 * ArrayLists, and maps become string-keyed HashMaps.
 */
package conversion;

import java.util.*;

public final class ValueConverter {
    public static Object convert(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Integer || value instanceof Double) return value;
        if (value instanceof Float f) return f.doubleValue();
        if (value instanceof Enum<?> e) return e.name();
        if (value instanceof Character) return value.toString();
        // Arrays fall through to the collection branch below.
        if (value instanceof Object[] a) value = Arrays.asList(a);
        if (value instanceof Collection<?> c) return new ArrayList<>(c.stream().map(ValueConverter::convert).toList());
        // Any other type, such as Short or Date, is rejected here.
        if (!(value instanceof Map<?, ?> m)) throw new IllegalArgumentException("Unsupported type: " + value.getClass());
        Map<String, Object> r = new HashMap<>();
        m.forEach((k, v) -> {
            // One non-string key fails the whole conversion.
            if (!(k instanceof String s)) throw new IllegalArgumentException("Map keys must be strings");
            r.put(s, convert(v));
        });
        return r;
    }
}
