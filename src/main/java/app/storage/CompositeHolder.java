/*
 * Read-only view over a finished primitive set. It fetches entry lists by their prefix bytes and
 * returns the primary entry; the annotations and primitive class passed to the constructor are not
 * stored.
 */
package app.storage;

import bytes.ByteSequence;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import monitoring.MonitoringAnnotations;
import tink.PrimitiveEntry;

/** A built primitive set: the entries by output prefix and the primary entry. */
public class CompositeHolder {
    private final ConcurrentHashMap<?, ?> entries;
    private final PrimitiveEntry primary;

    public CompositeHolder(ConcurrentHashMap<?, ?> entries, PrimitiveEntry primary, MonitoringAnnotations annotations,
            Class<?> primitiveClass) {
        this.entries = entries;
        this.primary = primary;
    }

    public PrimitiveEntry getPrimary() { return primary; }

    /**
     * The identifier is wrapped in a content-compared ByteSequence, so lookups match on the bytes
     * rather than on array identity. An unknown prefix returns an empty immutable list, never
     * null.
     */
    @SuppressWarnings("unchecked")
    public List<PrimitiveEntry> getPrimitive(byte[] identifier) {
        Object list = entries.get(ByteSequence.copyFrom(identifier));
        return list == null ? Collections.emptyList() : (List<PrimitiveEntry>) list;
    }
}
