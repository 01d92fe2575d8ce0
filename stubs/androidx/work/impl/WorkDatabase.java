// Stand-in for WorkManager's Room database: runs SQL on a plain SQLiteDatabase.
package androidx.work.impl;

import android.database.Cursor;
import android.database.sqlite.*;
import query.SqlQuery;

public abstract class WorkDatabase {
    private final SQLiteDatabase db;

    protected WorkDatabase(SQLiteDatabase db) { this.db = db; }

    /**
     * Checks only that the database is open; Room's check instead rejects use inside a suspending
     * transaction.
     */
    public void assertNotSuspendingTransaction() {
        if (!db.isOpen()) throw new IllegalStateException("Database is closed");
    }

    public Cursor query(SqlQuery q) {
        return db.rawQueryWithFactory((d, driver, table, program) -> {
            q.bindTo(program);
            return new SQLiteCursor(driver, table, program);
        }, q.getSql(), new String[0], null);
    }

    public void execSQL(String sql) { db.execSQL(sql); }
}
