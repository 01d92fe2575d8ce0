/*
 * Fluent wrapper over a persistence query: bind the arguments, then map the first row of the
 * result.
 */
package app.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.function.Function;
import local.SQLitePersistence;

public class SqlQuery {
    private final SQLitePersistence.Query query;

    public SqlQuery(SQLiteDatabase db, String sql) { query = new SQLitePersistence.Query(db, sql); }

    public SqlQuery bind(Object... args) {
        query.bind(args);
        return this;
    }

    /**
     * The cursor closes through try-with-resources even if the mapper throws. An empty result
     * returns null, which cannot be told apart from a mapper that itself returns null.
     */
    public Object firstValue(Function<Cursor, ?> mapper) {
        try (Cursor c = query.startCursor()) {
            return c.moveToFirst() ? mapper.apply(c) : null;
        }
    }
}
