/*
 * Pairs a query target with a limit type number; two instances are equal when both parts match.
 */
package bundle;

import java.util.Objects;

public class NamedQueryInfo {
    public final QueryTarget target;
    public final int limitType;

    public NamedQueryInfo(QueryTarget target, int limitType) {
        this.target = target;
        this.limitType = limitType;
    }

    public boolean equals(Object o) { return o instanceof NamedQueryInfo i && target.equals(i.target) && limitType == i.limitType; }
    public int hashCode() { return Objects.hash(target, limitType); }
}
