/*
 * Behaves exactly like its parent; it adds no overrides.
 */
package viewcompat;

public class InsetsBuilder30 extends InsetsBuilder29 {
    public InsetsBuilder30(WindowInsetsCompat insets) {
        super(insets);
    }
}
