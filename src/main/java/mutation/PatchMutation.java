/*
 * Mutation that carries a value and a field mask, and adds both to the base equality checks.
 */
package mutation;

import java.util.List;
import model.*;

public class PatchMutation extends Mutation {
    private final ObjectValue value;
    private final FieldMask mask;

    public PatchMutation(DocumentKey key, ObjectValue value, FieldMask mask, Precondition precondition, List<?> fieldTransforms) {
        super(key, precondition, fieldTransforms);
        this.value = value;
        this.mask = mask;
    }

    /**
     * The cast is reached only after super.equals has confirmed the same class.
     */
    public boolean equals(Object o) { return super.equals(o) && value.equals(((PatchMutation) o).value) && mask.equals(((PatchMutation) o).mask); }
}
