/*
 * Wraps a SQLite database for bundle data. Creating the record makes the named_queries and bundles
 * tables if they are missing, and query hands SQL to SqlQuery.
 */
package local;

import android.database.sqlite.SQLiteDatabase;
import app.storage.SqlQuery;

public record SqlDatabase(SQLiteDatabase db) {
    public SqlDatabase {
        // Read times are stored as separate seconds and nanos columns, and the query proto is
        // stored as a blob.
        db.execSQL("CREATE TABLE IF NOT EXISTS named_queries (name TEXT PRIMARY KEY, read_time_seconds INTEGER, read_time_nanos INTEGER, bundled_query_proto BLOB)");
        db.execSQL("CREATE TABLE IF NOT EXISTS bundles (bundle_id TEXT PRIMARY KEY, schema_version INTEGER, create_time_seconds INTEGER, create_time_nanos INTEGER, total_documents INTEGER, total_bytes INTEGER)");
    }

    public void execute(String sql, Object[] args) { db.execSQL(sql, args); }
    public SqlQuery query(String sql) { return new SqlQuery(db, sql); }
}
