/*
 * Process-wide static registry with two tables: key managers by key type URL, and primitive
 * constructors by the pair of key class and primitive class. Registration is synchronized, and a
 * new entry replaces any earlier one under the same key. Lookups read the concurrent maps without
 * locking and throw GeneralSecurityException when nothing matches.
 */
package tink;

import com.google.protobuf.ByteString;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class KeyRegistry {
    private static final Map<String, KeyManager> MANAGERS = new ConcurrentHashMap<>();
    /**
     * Keyed by List.of(keyClass, primitiveClass) because lists compare element by element, which
     * gives a composite key without a separate class.
     */
    private static final Map<List<Class<?>>, PrimitiveConstructor> CONSTRUCTORS = new ConcurrentHashMap<>();

    public static synchronized void registerKeyManager(KeyManager m) { MANAGERS.put(m.getKeyType(), m); }

    public static synchronized void registerPrimitiveConstructor(Class<?> keyClass, Class<?> primitiveClass,
            PrimitiveConstructor c) {
        CONSTRUCTORS.put(List.of(keyClass, primitiveClass), c);
    }

    public static Object getPrimitive(String typeUrl, ByteString serializedKey, Class<?> primitiveClass)
            throws GeneralSecurityException {
        KeyManager m = MANAGERS.get(typeUrl);
        if (m == null) throw new GeneralSecurityException("No key manager found for key type " + typeUrl);
        // This is an identity test on classes, so a manager whose primitive class is a subclass or
        // superclass of the requested one is refused.
        if (m.getPrimitiveClass() != primitiveClass) {
            throw new GeneralSecurityException("Primitive type " + primitiveClass.getName()
                + " not supported by key manager of type " + typeUrl);
        }
        return m.getPrimitive(serializedKey);
    }

    /** Builds the full primitive with the constructor registered for the key's class and primitiveClass. */
    public static Object getFullPrimitive(Object key, Class<?> primitiveClass) throws GeneralSecurityException {
        // Matches the key's exact runtime class, so a subclass of a registered key class finds no
        // constructor.
        PrimitiveConstructor c = CONSTRUCTORS.get(List.of(key.getClass(), primitiveClass));
        if (c == null) {
            throw new GeneralSecurityException("No PrimitiveConstructor for " + key.getClass() + " available");
        }
        return c.constructPrimitive(key);
    }

    public interface PrimitiveConstructor {
        Object constructPrimitive(Object key) throws GeneralSecurityException;
    }

    public interface KeyManager {
        String getKeyType();

        Class<?> getPrimitiveClass();

        Object getPrimitive(ByteString serializedKey) throws GeneralSecurityException;
    }
}
