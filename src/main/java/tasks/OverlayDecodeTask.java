/*
 * When run, decodes one overlay from bytes and stores it in the shared map under its key, locking
 * the map so concurrent tasks can share it.
 */
package tasks;

import app.storage.ConfigHolder;
import java.util.Map;
import mutation.Overlay;

public record OverlayDecodeTask(ConfigHolder holder, byte[] bytes, int largestBatchId, Map<Object, Object> overlays) implements Runnable {
    public void run() {
        Overlay o = holder.decodeOverlay(bytes, largestBatchId);
        synchronized (overlays) {
            overlays.put(o.getKey(), o);
        }
    }
}
