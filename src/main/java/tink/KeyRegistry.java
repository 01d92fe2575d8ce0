package tink;

import com.google.protobuf.ByteString;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class KeyRegistry {
    private static final Map<String, KeyManager> MANAGERS = new ConcurrentHashMap<>();

    public static synchronized void registerKeyManager(KeyManager m) { MANAGERS.put(m.getKeyType(), m); }

    public static Object getPrimitive(String typeUrl, ByteString serializedKey, Class<?> primitiveClass)
            throws GeneralSecurityException {
        KeyManager m = MANAGERS.get(typeUrl);
        if (m == null) throw new GeneralSecurityException("No key manager found for key type " + typeUrl);
        if (m.getPrimitiveClass() != primitiveClass) {
            throw new GeneralSecurityException("Primitive type " + primitiveClass.getName()
                + " not supported by key manager of type " + typeUrl);
        }
        return m.getPrimitive(serializedKey);
    }

    /** No primitive constructors are registered, so parsed keys never yield a full primitive. */
    public static Object getFullPrimitive(Object key, Class<?> primitiveClass) throws GeneralSecurityException {
        throw new GeneralSecurityException("No PrimitiveConstructor for " + key.getClass() + " available");
    }

    public interface KeyManager {
        String getKeyType();

        Class<?> getPrimitiveClass();

        Object getPrimitive(ByteString serializedKey) throws GeneralSecurityException;
    }
}
