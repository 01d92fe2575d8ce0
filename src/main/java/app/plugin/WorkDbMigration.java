/*
 * Adds an index on WorkTag.work_spec_id only when version is exactly 16; any other version does
 * nothing.
 */
package app.plugin;

import androidx.work.impl.WorkDatabase_Impl;

public class WorkDbMigration {
    public WorkDbMigration(WorkDatabase_Impl db, int version) {
        if (version == 16) db.execSQL("CREATE INDEX IF NOT EXISTS index_WorkTag_work_spec_id ON WorkTag(work_spec_id)");
    }
}
