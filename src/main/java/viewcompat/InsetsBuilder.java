/*
 * Base for builders that set system window insets and produce compat insets.
 */
package viewcompat;

import graphics.InsetsValue;

public abstract class InsetsBuilder {
    public abstract void setSystemWindowInsets(InsetsValue systemWindowInsets);

    public abstract WindowInsetsCompat build();
}
