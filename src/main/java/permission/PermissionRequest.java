package permission;

import java.util.ArrayList;

/** Name/value pairs, stored flat: name, value, name, value... */
public class PermissionRequest {
    /**
     * Index 2k holds a name and index 2k+1 holds its value.
     */
    public final ArrayList<String> namesAndValues = new ArrayList<>();
}
