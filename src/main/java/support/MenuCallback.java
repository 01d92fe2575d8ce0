/*
 * Declares a callback that is notified with the menu whose mode changed.
 */
package support;

import menu.MenuModel;

public interface MenuCallback {
    void onMenuModeChange(MenuModel menu);
}
