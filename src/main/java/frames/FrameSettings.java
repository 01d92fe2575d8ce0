package frames;

/** HTTP/2 settings by id; a bit per id marks which are set. */
public class FrameSettings {
    /**
     * Ids 0 to 9. Larger ids throw in set.
     */
    public final int[] values = new int[10];
    private int set;

    public boolean isSet(int id) {
        return (set & 1 << id) != 0;
    }

    public FrameSettings set(int id, int value) {
        values[id] = value;
        set |= 1 << id;
        return this;
    }
}
