// Stand-in for appcompat's action menu view: holds its presenter.
package androidx.appcompat.widget;

/**
 * A plain object here, unlike appcompat's ActionMenuView, which is a View.
 */
public class ActionMenuView {
    public ActionMenuPresenter presenter;
}
