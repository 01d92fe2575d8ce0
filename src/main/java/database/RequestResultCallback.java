package database;

/**
 * Receives an error code and message for a finished request.
 */
public interface RequestResultCallback {
    void onRequestResult(String errorCode, String errorMessage);
}
