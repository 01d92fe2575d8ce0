/*
 * Value object naming a bundled query together with its read time; equality compares all three
 * fields.
 */
package bundle;

import java.util.Objects;

public class NamedQuery {
    public final String name;
    public final NamedQueryInfo bundledQuery;
    public final SnapshotVersion readTime;

    public NamedQuery(String name, NamedQueryInfo bundledQuery, SnapshotVersion readTime) {
        this.name = name;
        this.bundledQuery = bundledQuery;
        this.readTime = readTime;
    }

    /**
     * name, bundledQuery and readTime must be non-null on this side, because equals is called on
     * each of them.
     */
    public boolean equals(Object o) {
        return o instanceof NamedQuery q && name.equals(q.name) && bundledQuery.equals(q.bundledQuery) && readTime.equals(q.readTime);
    }

    public int hashCode() { return Objects.hash(name, bundledQuery, readTime); }
}
