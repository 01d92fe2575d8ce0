/*
 * Unchecked exception carrying a message about a failed handshake.
 */
package websocket;

public class HandshakeException extends RuntimeException {
    public HandshakeException(String message) {
        super(message);
    }
}
