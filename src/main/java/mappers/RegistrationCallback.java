/*
 * Maps a query row to BundleMetadata, taking the bundle id from the record and reading the columns
 * by position.
 */
package mappers;

import android.database.Cursor;
import bundle.*;
import com.google.firebase.Timestamp;
import java.util.function.Function;

/** Kind 9: bundles row to BundleMetadata. */
public record RegistrationCallback(String id, int kind) implements Function<Cursor, Object> {
    public Object apply(Cursor c) {
        // Columns 1 and 2 form the create Timestamp as seconds and nanos, so the query must select
        // them in that order.
        return new BundleMetadata(id, c.getInt(0), new SnapshotVersion(new Timestamp(c.getLong(1), c.getInt(2))), c.getInt(3), c.getLong(4));
    }
}
