/*
 * Runs submitted tasks one at a time on a backing executor, in submission order. Each task
 * schedules the next when it finishes, even if it throws.
 */
package executor;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {
    private final Executor backing;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public SerialExecutor(Executor backing) { this.backing = backing; }

    @Override
    public synchronized void execute(Runnable command) {
        tasks.add(() -> {
            try {
                command.run();
            } finally {
                scheduleNext();
            }
        });
        // The chain is started only when nothing is active; otherwise the running task's finally
        // block picks this task up.
        if (active == null) scheduleNext();
    }

    private synchronized void scheduleNext() {
        if ((active = tasks.poll()) != null) backing.execute(active);
    }
}
