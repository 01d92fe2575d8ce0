package attributes;

/** Attribute key, compared by identity. */
public class MapKey {
}
