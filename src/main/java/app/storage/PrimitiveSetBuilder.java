/*
 * Groups the primitives of keyset keys in a map keyed by their output-prefix bytes and records at
 * most one primary entry. A null map marks the builder as finished, after which addEntry fails.
 */
package app.storage;

import bytes.ByteSequence;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import keysetproto.KeyStatusType;
import keysetproto.KeysetKey;
import keysetproto.OutputPrefixType;
import monitoring.MonitoringAnnotations;
import tink.PrimitiveEntry;

/** Collects the primitives of a keyset's ENABLED keys, grouped by output prefix. */
public class PrimitiveSetBuilder {
    public ConcurrentHashMap<Object, Object> entries;
    public Class<?> primitiveClass;
    public MonitoringAnnotations annotations;
    public PrimitiveEntry primary;

    @SuppressWarnings("unchecked")
    public void addEntry(Object fullPrimitive, Object legacyPrimitive, KeysetKey key, boolean asPrimary)
            throws GeneralSecurityException {
        // A null map means build has already run, so nothing more can be added.
        if (entries == null) throw new IllegalStateException("addEntry cannot be called after build");
        // Either primitive may be null, but not both at once.
        if (fullPrimitive == null && legacyPrimitive == null) {
            throw new GeneralSecurityException("at least one of the full primitive or primitive must be set");
        }
        // Any status other than ENABLED is rejected before anything is stored.
        if (key.getStatus() != KeyStatusType.ENABLED) throw new GeneralSecurityException("only ENABLED key is allowed");
        // putInt writes big-endian, so a TINK key with id 7 gets the prefix 01 00 00 00 07, and a
        // RAW key gets an empty prefix.
        OutputPrefixType p = key.getOutputPrefixType();
        // TINK: 0x01 then the id; LEGACY and CRUNCHY: 0x00 then the id; RAW: no prefix.
        byte[] id = p == OutputPrefixType.RAW ? new byte[0]
            : ByteBuffer.allocate(5).put((byte) (p == OutputPrefixType.TINK ? 1 : 0)).putInt(key.getKeyId()).array();
        // Keys that share a prefix, such as all RAW keys, land in one list in the order they were
        // added.
        PrimitiveEntry e = new PrimitiveEntry(fullPrimitive, legacyPrimitive, id, key.getStatus(), p, key.getKeyId());
        ((List<PrimitiveEntry>) entries.computeIfAbsent(ByteSequence.copyFrom(id), k -> new ArrayList<>())).add(e);
        if (asPrimary) {
            // The entry is already in the map when a second primary is rejected, so it stays
            // listed even though the call fails.
            if (primary != null) throw new IllegalStateException("you cannot set two primary primitives");
            primary = e;
        }
    }
}
