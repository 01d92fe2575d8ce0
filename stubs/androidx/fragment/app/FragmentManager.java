// Stand-in for the fragment manager: counts options-menu preparations.
package androidx.fragment.app;

public class FragmentManager {
    public int prepareCount;

    /**
     * Only counts calls; no fragment is told, unlike AndroidX.
     */
    public void dispatchPrepareOptionsMenu() {
        prepareCount++;
    }
}
