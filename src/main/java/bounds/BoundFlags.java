package bounds;

/** Four 4-bit groups compare child and parent edges (1 greater, 2 equal, 4 less); empty groups pass. */
public class BoundFlags {
    public int flags, parentStart, parentEnd, childStart, childEnd;

    public boolean boundsMatch() {
        return test(0, childStart, parentStart) && test(4, childStart, parentEnd)
                && test(8, childEnd, parentStart) && test(12, childEnd, parentEnd);
    }

    private boolean test(int shift, int x, int y) {
        // Each group checks only its low three bits. Example: flags 0x0002 requires childStart ==
        // parentStart; the three empty groups pass.
        int cmp = x > y ? 1 : x == y ? 2 : 4;
        return (flags & (7 << shift)) == 0 || (flags & (cmp << shift)) != 0;
    }
}
