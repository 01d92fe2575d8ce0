/*
 * Recursively turns plain Java values into snapshot Nodes: maps give children by key, lists give
 * children by index, other non-null values give leaves, and null gives the empty node.
 */
package query;

import java.util.*;
import snapshot.*;

public final class QueryEvaluator {
    public static Node toNode(Object value, Node priority) {
        Node n = EmptyNodes.empty;
        // A map holding ".value" collapses to that value, and its other entries are ignored.
        if (value instanceof Map<?, ?> m && m.containsKey(".value")) {
            n = toNode(m.get(".value"), null);
        } else if (value instanceof Map<?, ?> m) {
            for (Map.Entry<?, ?> e : m.entrySet()) n = n.withChild(new ChildKey((String) e.getKey()), toNode(e.getValue(), null));
        } else if (value instanceof List<?> l) {
            // Indexes become decimal string keys, so ordering puts "10" before "2".
            for (int i = 0; i < l.size(); i++) n = n.withChild(new ChildKey("" + i), toNode(l.get(i), null));
        } else if (value != null) {
            n = new Node(value);
        }
        return priority == null ? n : n.withPriority(priority);
    }
}
