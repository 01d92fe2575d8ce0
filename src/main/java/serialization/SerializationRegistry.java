package serialization;

import java.security.GeneralSecurityException;

public final class SerializationRegistry {
    public static final SerializationRegistry GLOBAL = new SerializationRegistry();

    private SerializationRegistry() {}

    /** No key parsers are registered, so every key falls back to its key manager. */
    public Object parseKey(ProtoKeySerialization s) throws GeneralSecurityException {
        throw new GeneralSecurityException("No key parser found for " + s.getTypeUrl());
    }
}
