/*
 * Serializable record that holds a set of strings, with equality following the set.
 */
package mutation;

import java.io.Serializable;
import java.util.Set;

public record FieldMask(Set<String> mask) implements Serializable {
}
