package http;

import java.util.ArrayList;
import java.util.List;

/** Header names and values, alternating. */
public class HeaderBuilder {
    /**
     * Even indexes hold names and odd indexes their values; 20 slots fit ten pairs before the list
     * grows.
     */
    public final List<String> namesAndValues = new ArrayList<>(20);
}
