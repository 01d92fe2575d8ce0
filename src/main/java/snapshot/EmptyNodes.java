/*
 * Holds the shared empty Node, which has no value, no children and no priority.
 */
package snapshot;

public final class EmptyNodes {
    public static final Node empty = new Node(null);
}
