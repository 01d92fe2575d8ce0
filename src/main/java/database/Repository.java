/*
 * Static helpers for write outcomes: build an error from a status code, log a warning when a write
 * failed, and pass the outcome to an optional completion listener.
 */
package database;

import java.util.logging.Logger;

public class Repository {
    /**
     * A null code means success and yields a null error.
     */
    public static WriteError errorFromStatus(String code, String message) { return code == null ? null : new WriteError(code, message); }

    public static void warnIfWriteFailed(Repository r, String writeType, String path, WriteError error) {
        if (error != null) Logger.getLogger("database.Repository").warning(writeType + " at " + path + " failed: " + error);
    }

    public static void callOnComplete(Repository r, CompletionListener l, String path, WriteError error) {
        // The listener receives the error, which is null on success, along with the path.
        if (l != null) l.onComplete(error, path);
    }

    public record WriteError(String code, String message) {
        public String toString() { return code + ": " + message; }
    }

    public interface CompletionListener {
        void onComplete(WriteError error, String path);
    }
}
