/*
 * Base class for serializable document mutations that carry a key, a precondition and field
 * transforms, with equality based on their values.
 */
package mutation;

import java.io.Serializable;
import java.util.*;
import model.DocumentKey;

public abstract class Mutation implements Serializable {
    private final DocumentKey key;
    private final Precondition precondition;
    private final List<?> fieldTransforms;

    protected Mutation(DocumentKey key, Precondition precondition, List<?> fieldTransforms) {
        this.key = key;
        this.precondition = precondition;
        this.fieldTransforms = fieldTransforms;
    }

    public DocumentKey getKey() { return key; }

    public boolean equals(Object o) {
        // Requires the exact same runtime class, so a SetMutation never equals a PatchMutation
        // that has the same key.
        return o instanceof Mutation m && o.getClass() == getClass() && key.equals(m.key) && precondition.equals(m.precondition)
                && fieldTransforms.equals(m.fieldTransforms);
    }

    /**
     * Equal objects still share this hash, because the subclasses add compared fields without
     * overriding hashCode.
     */
    public int hashCode() { return Objects.hash(key, precondition, fieldTransforms); }
}
