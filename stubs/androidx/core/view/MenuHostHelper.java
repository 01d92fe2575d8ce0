// Stand-in for androidx's menu host helper: keeps the menu providers.
package androidx.core.view;

import java.util.concurrent.CopyOnWriteArrayList;
import viewcompat.ActionListener;

/**
 * No-argument here; the androidx class takes a menu-invalidation callback in its constructor.
 */
public class MenuHostHelper {
    public final CopyOnWriteArrayList<ActionListener> menuProviders = new CopyOnWriteArrayList<>();
}
