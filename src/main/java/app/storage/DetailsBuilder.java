/*
 * Collects "key=value" strings in insertion order and renders them through List.toString.
 */
package app.storage;

import java.util.ArrayList;
import java.util.List;

/** Collects details printed as "[k=v, ...]". */
public class DetailsBuilder {
    private final List<String> entries;

    public DetailsBuilder(int initialCapacity) {
        entries = new ArrayList<>(initialCapacity);
    }

    /**
     * Returns itself so calls can be chained; duplicate keys are kept as separate entries, and a
     * null value prints as "null".
     */
    public DetailsBuilder appendKeyValue(String key, Object value) {
        entries.add(key + "=" + value);
        return this;
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
