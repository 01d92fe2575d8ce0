/*
 * Submits each task to the common pool and keeps its handle; drain joins them in submission order
 * and rethrows a failed task's exception.
 */
package async;

import java.util.*;
import java.util.concurrent.*;

public class BackgroundQueue implements Executor {
    private final List<ForkJoinTask<?>> tasks = new ArrayList<>();

    public void execute(Runnable r) { tasks.add(ForkJoinPool.commonPool().submit(r)); }

    public void drain() { tasks.forEach(ForkJoinTask::join); }
}
