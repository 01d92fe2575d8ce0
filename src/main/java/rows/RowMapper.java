/*
 * Maps a cursor row into a NamedQuery. Column 2 holds a serialized bundled-query protobuf, which
 * the serializer in the holder's aux field decodes into a target. Columns 0 and 1 give the seconds
 * and nanoseconds of its snapshot version.
 */
package rows;

import android.database.Cursor;
import app.storage.ComponentHolder;
import bundle.*;
import bundleproto.*;
import com.google.firebase.Timestamp;
import com.google.protobuf.InvalidProtocolBufferException;
import holder.PluginHolder;
import java.util.function.Function;

/** Kind 11: named_queries row to NamedQuery. */
public record RowMapper(int kind, ComponentHolder holder, String name) implements Function<Cursor, Object> {
    public Object apply(Cursor c) {
        try {
            BundledQueryProto p = BundledQueryProto.parseFrom(c.getBlob(2));
            QueryTarget t = ((PluginHolder) holder.aux).serializer.decodeQueryTarget(p.getParent(), p.getStructuredQuery());
            // A LimitType of FIRST maps to 1, and every other limit type maps to 2.
            return new NamedQuery(name, new NamedQueryInfo(t, p.getLimitType() == LimitType.FIRST ? 1 : 2),
                    new SnapshotVersion(new Timestamp(c.getLong(0), c.getInt(1))));
        } catch (InvalidProtocolBufferException e) {
            // Function.apply cannot throw checked exceptions, so a corrupt blob is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }
}
