/*
 * Pools holders of SQL text and string bindings that are later applied to an SQLiteProgram.
 * acquire reuses the smallest pooled holder that has room or makes a new one. Callers bind by
 * 1-based index, call bindTo, then release to clear the holder and return it.
 */
package query;

import android.database.sqlite.SQLiteProgram;
import java.util.*;

public class SqlQuery {
    private static final TreeMap<Integer, SqlQuery> POOL = new TreeMap<>();
    private final String[] bindings;
    private int argCount;
    private String sql;

    /**
     * The extra slot lets indexes 1 to capacity match SQLite's 1-based binds; slot 0 stays unused.
     */
    private SqlQuery(int capacity) { bindings = new String[capacity + 1]; }

    public static synchronized SqlQuery acquire(int argCount, String sql) {
        // Example: with capacities 4 and 10 pooled, argCount 5 takes the holder of capacity 10.
        Integer capacity = POOL.ceilingKey(argCount);
        SqlQuery q = capacity == null ? new SqlQuery(argCount) : POOL.remove(capacity);
        q.argCount = argCount;
        q.sql = sql;
        return q;
    }

    public void bindNull(int index) { bindings[index] = null; }

    public void bindString(int index, String value) { bindings[index] = value; }

    public void release() {
        Arrays.fill(bindings, null);
        synchronized (SqlQuery.class) {
            // Keyed by capacity, so a released holder replaces any pooled one of equal capacity.
            POOL.put(bindings.length - 1, this);
        }
    }

    public String getSql() { return sql; }

    public void bindTo(SQLiteProgram p) {
        for (int i = 1; i <= argCount; i++) {
            if (bindings[i] == null) p.bindNull(i); else p.bindString(i, bindings[i]);
        }
    }
}
