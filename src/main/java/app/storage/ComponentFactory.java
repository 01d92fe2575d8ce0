/*
 * Holds an integer kind fixed at construction, with no other state.
 */
package app.storage;

public class ComponentFactory {
    public final int kind;

    public ComponentFactory(int kind) {
        this.kind = kind;
    }
}
