/*
 * Record of an optional update time and exists flag; NONE leaves both null.
 */
package mutation;

import java.io.Serializable;

public record Precondition(Object updateTime, Boolean exists) implements Serializable {
    public static final Precondition NONE = new Precondition(null, null);
}
