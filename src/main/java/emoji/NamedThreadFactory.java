package emoji;

import java.util.concurrent.ThreadFactory;

/**
 * Creates threads that all share one name and run at minimum priority.
 */
public class NamedThreadFactory implements ThreadFactory {
    private final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, name);
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
