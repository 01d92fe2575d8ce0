/*
 * Immutable handle carrying the work key it identifies.
 */
package work;

import app.plugin.WorkKey;

public class WorkToken {
    public final WorkKey id;

    public WorkToken(WorkKey id) { this.id = id; }
}
