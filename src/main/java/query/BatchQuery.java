/*
 * Splits a long argument list into successive SQL queries, each a fixed head, comma-separated
 * placeholders and a tail. Every performNextSubquery call takes the next slice from the shared
 * iterator, so callers repeat it while arguments remain.
 */
package query;

import java.util.*;
import local.SQLitePersistence;

public record BatchQuery(SQLitePersistence db, String head, List<Object> argsHead, Iterator<Object> argsIterator, String tail) {
    public BatchQuery(SQLitePersistence db, String head, List<Object> argsHead, List<Object> argsIter, String tail) {
        this(db, head, argsHead, argsIter.iterator(), tail);
    }

    public SQLitePersistence.Query performNextSubquery() {
        List<Object> args = new ArrayList<>(argsHead);
        StringBuilder sql = new StringBuilder(head);
        // Caps all binds in one query at 900, head arguments included; with 2 head arguments a
        // call takes at most 898.
        for (int i = 0; argsIterator.hasNext() && i < 900 - argsHead.size(); i++) {
            sql.append(i == 0 ? "?" : ", ?");
            args.add(argsIterator.next());
        }
        return db.query(sql + tail).bind(args.toArray());
    }
}
