// Stand-in for appcompat's toolbar: holds its menu view, menu providers and menu callback.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.ViewGroup;
import androidx.core.view.MenuHostHelper;
import support.MenuCallback;

public class Toolbar extends ViewGroup {
    public ActionMenuView menuView = new ActionMenuView();
    public MenuHostHelper menuHostHelper = new MenuHostHelper();
    public MenuCallback menuBuilderCallback;

    public Toolbar(Context c) {
        super(c);
    }

    /**
     * Lays out nothing, unlike appcompat's Toolbar, which positions its title, navigation and menu
     * children.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
