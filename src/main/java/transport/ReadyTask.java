/*
 * Runnable that tells the call listener in the holder's primary slot that the call is ready.
 */
package transport;

import app.storage.ConfigHolder;
import rpc.CallListener;

public class ReadyTask implements Runnable {
    private final ConfigHolder holder;

    public ReadyTask(ConfigHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        ((CallListener) holder.primary).onReady();
    }
}
