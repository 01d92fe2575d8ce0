/*
 * Executor that queues each command on the Handler held in the owner's secondary field. execute
 * returns at once, and the command runs later on that Handler's thread.
 */
package mainthread;

import android.os.Handler;
import app.storage.ConfigHolder;
import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {
    private final ConfigHolder owner;

    public MainThreadExecutor(ConfigHolder owner, int type) {
        this.owner = owner;
    }

    @Override
    public void execute(Runnable command) { ((Handler) owner.secondary).post(command); }
}
