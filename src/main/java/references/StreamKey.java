/*
 * Pairs a record key with a target id and offers two total orderings: by key then target, and by
 * target then key.
 */
package references;

import java.util.Comparator;
import model.RecordKey;

public record StreamKey(RecordKey key, int targetId) {
    public static final Comparator<StreamKey> BY_KEY = Comparator.comparing(StreamKey::key).thenComparingInt(StreamKey::targetId);
    public static final Comparator<StreamKey> BY_TARGET = Comparator.comparingInt(StreamKey::targetId).thenComparing(StreamKey::key);
}
