/*
 * Per-row callback that records a row's batch id, collection path and document id, then hands the
 * row to the holder for decoding.
 */
package local;

import android.database.Cursor;
import app.storage.ConfigHolder;
import async.BackgroundQueue;
import java.util.Map;
import java.util.function.Consumer;

public record OverlayRowConsumer(ConfigHolder holder, int[] lastBatchId, String[] lastCollectionPath, String[] lastDocumentId,
        BackgroundQueue queue, Map<Object, Object> overlays) implements Consumer<Cursor> {
    public void accept(Cursor c) {
        // The one-element arrays act as out-parameters, so after iteration the caller holds the
        // values of the last row seen.
        lastBatchId[0] = c.getInt(1);
        lastCollectionPath[0] = c.getString(2);
        lastDocumentId[0] = c.getString(3);
        holder.processOverlayRow(queue, overlays, c);
    }
}
