/*
 * Wraps a SQLite database of document overlays. Building the record creates the table and its two
 * indexes if they are missing. query returns a Query that binds arguments and feeds each result
 * row to a consumer.
 */
package local;

import android.database.*;
import android.database.sqlite.*;
import java.util.function.Consumer;

public record SQLitePersistence(SQLiteDatabase db) {
    public SQLitePersistence {
        // The primary key allows only one overlay row per uid, collection path and document id.
        db.execSQL("CREATE TABLE IF NOT EXISTS document_overlays (uid TEXT, collection_path TEXT, document_id TEXT, collection_group TEXT, largest_batch_id INTEGER, overlay_mutation BLOB, PRIMARY KEY (uid, collection_path, document_id))");
        db.execSQL("CREATE INDEX IF NOT EXISTS batch_id_overlay_index ON document_overlays (uid, largest_batch_id)");
        db.execSQL("CREATE INDEX IF NOT EXISTS collection_group_overlay_index ON document_overlays (uid, collection_group)");
    }

    public void execute(String sql, Object[] args) { db.execSQL(sql, args); }
    public Query query(String sql) { return new Query(db, sql); }

    public static class Query {
        private final SQLiteDatabase db;
        private final String sql;
        /**
         * Defaults to no arguments, so an unbound query runs as plain SQL.
         */
        private Object[] args = {};

        public Query(SQLiteDatabase db, String sql) { this.db = db; this.sql = sql; }

        /**
         * Replaces the arguments rather than appending to them. The array itself is kept, so
         * changing it afterwards affects the next run.
         */
        public Query bind(Object[] args) {
            this.args = args;
            return this;
        }

        public int forEach(Consumer<Cursor> c) {
            int n = 0;
            try (Cursor cursor = startCursor()) {
                // Returns the number of rows passed to the consumer, and the cursor closes even if
                // the consumer throws.
                for (; cursor.moveToNext(); n++) c.accept(cursor);
            }
            return n;
        }

        public Cursor startCursor() {
            return db.rawQueryWithFactory((d, driver, table, q) -> {
                // SQLite parameters are numbered from 1, so args[0] binds to the first
                // placeholder. Binding happens in the factory because no selection args are
                // passed.
                for (int i = 0; i < args.length; i++) DatabaseUtils.bindObjectToProgram(q, i + 1, args[i]);
                return new SQLiteCursor(driver, table, q);
            }, sql, null, null);
        }
    }
}
