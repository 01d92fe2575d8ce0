package controller;

/**
 * Pairs a FlagTable with a key object, both fixed at construction.
 */
public class ControllerHolder {
    public final FlagTable flags;
    public final Object key;

    public ControllerHolder(FlagTable flags, Object key) {
        this.flags = flags;
        this.key = key;
    }
}
