/*
 * Checked exception that carries only a message.
 */
package base;

public class BaseAuthException extends Exception {
    public BaseAuthException(String message) {
        super(message);
    }
}
