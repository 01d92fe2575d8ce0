/*
 * Holds a raw Map, exposed directly as a public final field.
 */
package attributes;

import java.util.Map;

public class MapWrapper {
    public final Map data;

    public MapWrapper(Map data) {
        this.data = data;
    }
}
