/*
 * Callback that prepares a menu and handles item clicks, returning a boolean for each click.
 */
package menu;

import android.view.MenuItem;

public interface MenuStateCallback {
    boolean onMenuItemClick(MenuModel menu, MenuItem item);

    void prepareMenu(MenuModel menu);
}
