/*
 * Builds a view intent that carries a session extra and has no animation bundle.
 */
package browser;

import android.content.Intent;
import android.os.Bundle;

public class TabIntentBuilder {
    public TabIntent build() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Bundle extras = new Bundle();
        // The session key is present but holds a null binder.
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(extras);
        return new TabIntent(intent, null);
    }
}
