/*
 * Tree of pending writes, where a node holding a value overrides everything beneath it.
 * getCompleteNode and addWrite walk down until they meet such a value. apply overlays the writes
 * onto a given node. addWrite returns a new WriteTree around the result of tree.set.
 */
package core;

import java.util.Map;
import snapshot.*;
import utilities.TreeNode;

public class WriteTree {
    public final TreeNode tree;

    public WriteTree(TreeNode tree) { this.tree = tree; }
    public static WriteTree empty() { return new WriteTree(new TreeNode(null)); }

    public Node getCompleteNode(WriteKey path) {
        TreeNode t = tree;
        // The walk stops at the first stored value, and the rest of the path is read inside it;
        // for example, a value at /a read at /a/b/c yields its child b/c.
        for (; t.value == null && !path.isEmpty(); path = path.popFront()) t = t.get(path.getFront());
        return t.value == null ? null : ((Node) t.value).getChild(path);
    }

    public WriteTree childWrite(WriteKey path) {
        Node n = getCompleteNode(path);
        // A complete value becomes the root of the child tree; otherwise the child is the matching
        // subtree of writes.
        return new WriteTree(n != null ? new TreeNode(n) : tree.subtree(path));
    }

    public Node apply(Node node) {
        // A value at the root replaces the input node entirely.
        if (tree.value != null) return (Node) tree.value;
        for (Object o : tree.children) {
            Map.Entry<ChildKey, TreeNode> e = (Map.Entry<ChildKey, TreeNode>) o;
            node = node.withChild(e.getKey(), new WriteTree(e.getValue()).apply(node.getImmediateChild(e.getKey())));
        }
        return node;
    }

    public WriteTree addWrite(WriteKey path, Node node) {
        TreeNode t = tree;
        WriteKey at = new WriteKey("");
        for (; t.value == null && !path.isEmpty(); path = path.popFront()) {
            at = at.child(path.getFront());
            t = t.get(path.getFront());
        }
        // If the walk reached a stored value, the node is merged into it at the remaining path and
        // set at that value's location. Otherwise the node is set at the full path.
        return new WriteTree(tree.set(at, t.value == null ? node : ((Node) t.value).updateChild(path, node)));
    }
}
