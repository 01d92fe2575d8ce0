/*
 * Converts query targets between relative paths and full resource names rooted at
 * projects/{projectId}/databases/{databaseId}/documents.
 */
package support;

import bundle.QueryTarget;
import proto.*;

public record ProtoSerializer(String projectId, String databaseId) {
    private String root() { return "projects/" + projectId + "/databases/" + databaseId + "/documents"; }
    public PluginDatabase encodeQueryTarget(QueryTarget t) { return new PluginDatabase(root() + (t.path().isEmpty() ? "" : "/" + t.path()), t.structuredQuery()); }

    public QueryTarget decodeQueryTarget(String parent, StructuredQuery q) {
        // Adding "/" to both sides accepts the root and its descendants but rejects a look-alike,
        // such as the root followed by "x".
        if (!(parent + "/").startsWith(root() + "/")) throw new IllegalArgumentException("Bad parent: " + parent);
        // Math.min gives an empty path when the parent equals the root exactly.
        return new QueryTarget(parent.substring(Math.min(parent.length(), root().length() + 1)), q);
    }
}
