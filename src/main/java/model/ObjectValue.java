/*
 * Record whose field map is copied and made unmodifiable, so later changes to the source map never
 * show through.
 */
package model;

import java.io.Serializable;
import java.util.*;

public record ObjectValue(Map<String, Object> fields) implements Serializable {
    public ObjectValue { fields = Collections.unmodifiableMap(new HashMap<>(fields)); }
}
