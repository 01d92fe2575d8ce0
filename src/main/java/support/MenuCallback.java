package support;

import menu.MenuModel;

public interface MenuCallback {
    void e(MenuModel menu);
}
