/*
 * Names each new thread with a fixed prefix and a counter starting at 0; synchronization keeps the
 * numbers unique.
 */
package threads;

import java.util.concurrent.ThreadFactory;

public class NumberedThreadFactory implements ThreadFactory {
    public int threadId;

    public synchronized Thread newThread(Runnable r) {
        return new Thread(r, "flutter-worker-" + threadId++);
    }
}
