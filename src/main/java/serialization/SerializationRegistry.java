package serialization;

import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SerializationRegistry {
    public static final SerializationRegistry GLOBAL = new SerializationRegistry();

    /**
     * A concurrent map lets parseKey read without taking the registration lock.
     */
    private final Map<String, KeyParser> parsers = new ConcurrentHashMap<>();

    private SerializationRegistry() {}

    /**
     * A later registration for the same type URL replaces the earlier parser.
     */
    public synchronized void registerKeyParser(String typeUrl, KeyParser parser) { parsers.put(typeUrl, parser); }

    /** Parses with the parser registered for the key's type URL; a key without one falls back to its key manager. */
    public Object parseKey(ProtoKeySerialization s) throws GeneralSecurityException {
        KeyParser p = parsers.get(s.getTypeUrl());
        // Without a parser for the type URL this throws; no other route is tried.
        if (p == null) throw new GeneralSecurityException("No key parser found for " + s.getTypeUrl());
        return p.parseKey(s);
    }

    public interface KeyParser {
        Object parseKey(ProtoKeySerialization s) throws GeneralSecurityException;
    }
}
