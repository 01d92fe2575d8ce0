/*
 * Executor that runs each task immediately on the calling thread.
 */
package async;

import java.util.concurrent.Executor;

public final class AsyncExecutors {
    public static final Executor DIRECT_EXECUTOR = Runnable::run;
}
