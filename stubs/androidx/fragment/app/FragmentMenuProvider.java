// Stand-in for the fragment manager's menu provider.
package androidx.fragment.app;

import viewcompat.ActionListener;

public class FragmentMenuProvider implements ActionListener {
    public final FragmentManager fragmentManager;

    public FragmentMenuProvider(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
