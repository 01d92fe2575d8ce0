/*
 * Pairs an intent with a start-animation bundle, which may be null; both fields are public and
 * final.
 */
package browser;

import android.content.Intent;
import android.os.Bundle;

public class TabIntent {
    public final Intent intent;
    public final Bundle startAnimationBundle;

    public TabIntent(Intent intent, Bundle startAnimationBundle) {
        this.intent = intent;
        this.startAnimationBundle = startAnimationBundle;
    }
}
