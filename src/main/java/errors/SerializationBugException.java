package errors;

/**
 * Unchecked exception carrying a message and its underlying cause.
 */
public class SerializationBugException extends RuntimeException {
    public SerializationBugException(String message, Throwable cause) { super(message, cause); }
}
