/*
 * Pairs a task completion source with its task. complete resolves the task with a null result when
 * no error is given, and fails it with the error otherwise.
 */
package utilities;

import com.google.android.gms.tasks.*;

public class PendingResult {
    private final TaskCompletionSource source;
    public final Task task;

    public PendingResult(TaskCompletionSource source) {
        this.source = source;
        task = source.getTask();
    }

    public void complete(Exception error) {
        if (error == null) source.setResult(null);
        else source.setException(error);
    }
}
