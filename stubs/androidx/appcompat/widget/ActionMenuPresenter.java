// Stand-in for appcompat's action menu presenter: tracks whether the overflow menu is showing.
package androidx.appcompat.widget;

public class ActionMenuPresenter {
    private boolean showing;

    /**
     * Returns only the flag set by setShowing; appcompat's asks its overflow popup.
     */
    public boolean isOverflowMenuShowing() {
        return showing;
    }

    public void setShowing(boolean s) {
        showing = s;
    }
}
