/*
 * Declares one source that supplies Android ClipData on request.
 */
package provider;

import android.content.ClipData;

public interface ClipProvider {
    ClipData getClip();
}
