/*
 * Holds the responders given at construction, and stores the varargs array without copying it.
 */
package keyboard;

public class KeyboardStateManager {
    public final KeyPressResponder[] responders;

    public KeyboardStateManager(KeyPressResponder... responders) {
        this.responders = responders;
    }
}
