// Stand-in for Google Play services' Task: a thread-safe one-shot result with listeners.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<Runnable> listeners = new ArrayList<>();

    public synchronized boolean isComplete() { return complete; }

    public synchronized boolean isSuccessful() { return complete && exception == null; }

    public synchronized TResult getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (exception != null) throw new RuntimeExecutionException(exception);
        return result;
    }

    public synchronized Exception getException() { return exception; }

    /**
     * Listeners run on the thread that completes the task, or inline if it is already complete;
     * Play services calls them on the main thread instead.
     */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> l) {
        return listen(() -> { if (exception == null) l.onSuccess(result); });
    }

    public Task<TResult> addOnFailureListener(OnFailureListener l) {
        return listen(() -> { if (exception != null) l.onFailure(exception); });
    }

    private Task<TResult> listen(Runnable r) {
        synchronized (this) {
            if (!complete) { listeners.add(r); return this; }
        }
        r.run();
        return this;
    }

    boolean trySetResult(TResult r) { return complete(r, null); }

    boolean trySetException(Exception e) { return complete(null, e); }

    private boolean complete(TResult r, Exception e) {
        List<Runnable> run;
        synchronized (this) {
            if (complete) return false;
            complete = true;
            result = r;
            exception = e;
            run = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable l : run) l.run();
        return true;
    }
}
