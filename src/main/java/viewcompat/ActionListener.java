package viewcompat;

/** Marks a menu provider kept in a toolbar's listener list. */
public interface ActionListener {
}
