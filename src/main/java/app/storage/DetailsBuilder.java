package app.storage;

import java.util.ArrayList;
import java.util.List;

/** Collects details printed as "[a, k=v]". */
public class DetailsBuilder {
    private final List<String> entries;

    public DetailsBuilder(int initialCapacity) {
        entries = new ArrayList<>(initialCapacity);
    }

    public DetailsBuilder append(Object value) {
        entries.add(String.valueOf(value));
        return this;
    }

    public DetailsBuilder appendKeyValue(String key, Object value) {
        return append(key + "=" + value);
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
