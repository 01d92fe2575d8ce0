/*
 * Creates the WorkTag table, keyed on tag and work spec id together, only when kind is 6; any
 * other kind does nothing.
 */
package app.plugin;

import androidx.work.impl.WorkDatabase_Impl;

public class WorkDbInit {
    public WorkDbInit(WorkDatabase_Impl db, int kind) {
        if (kind == 6) db.execSQL("CREATE TABLE IF NOT EXISTS WorkTag (tag TEXT NOT NULL, work_spec_id TEXT NOT NULL, PRIMARY KEY(tag, work_spec_id))");
    }
}
