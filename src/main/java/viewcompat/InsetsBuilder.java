package viewcompat;

import graphics.InsetsValue;

public abstract class InsetsBuilder {
    public abstract void d(InsetsValue systemWindowInsets);

    public abstract WindowInsetsCompat b();
}
