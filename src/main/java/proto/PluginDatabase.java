/*
 * Immutable pair of a parent string and a StructuredQuery, both stored as given and exposed
 * through getters.
 */
package proto;

public class PluginDatabase {
    private final String parent;
    private final StructuredQuery structuredQuery;

    public PluginDatabase(String parent, StructuredQuery structuredQuery) {
        this.parent = parent;
        this.structuredQuery = structuredQuery;
    }

    public String getParent() { return parent; }
    public StructuredQuery getStructuredQuery() { return structuredQuery; }
}
