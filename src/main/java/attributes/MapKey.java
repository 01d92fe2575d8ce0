package attributes;

/** Attribute key, compared by identity. */
public class MapKey {
    private final String name;

    public MapKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
