/*
 * Mutation that carries a whole value. Its equality adds the value to the base checks, and the
 * cast runs only after the base confirms the class.
 */
package mutation;

import java.util.List;
import model.*;

public class SetMutation extends Mutation {
    private final ObjectValue value;

    public SetMutation(DocumentKey key, ObjectValue value, Precondition precondition, List<?> fieldTransforms) {
        super(key, precondition, fieldTransforms);
        this.value = value;
    }

    public boolean equals(Object o) { return super.equals(o) && value.equals(((SetMutation) o).value); }
}
