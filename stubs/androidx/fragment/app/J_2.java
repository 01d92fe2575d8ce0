// Stand-in for the fragment manager's menu provider.
package androidx.fragment.app;

import viewcompat.ActionListener;

public class J_2 implements ActionListener {
    public final FragmentManager a;

    public J_2(FragmentManager a) {
        this.a = a;
    }
}
