/*
 * Runs scheduled tasks in order on its own single thread. applyWrite runs on the caller's thread
 * and swaps the context's tree for one that includes the write.
 */
package core;

import java.util.concurrent.*;
import snapshot.Node;

public class WriteLogger {
    private final WriteContext context;
    private final Executor executor = Executors.newSingleThreadExecutor();

    public WriteLogger(WriteContext context) { this.context = context; }

    public void schedule(Runnable r) { executor.execute(r); }
    public void applyWrite(WriteKey path, Node value) { context.writes = context.writes.addWrite(path, value); }
}
