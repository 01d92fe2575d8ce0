package database;

/**
 * Pairs a path with the listener to call when its write completes.
 */
public record PendingWrite(String path, Repository.CompletionListener onComplete) {
}
