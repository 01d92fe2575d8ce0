/*
 * Keeps a live map of the keys currently held down, keyed by scan code, and updates it from each
 * KeyEvent passed to handleEvent.
 */
package keyboard;

import android.view.KeyEvent;
import java.util.HashMap;
import java.util.Map;

/** Tracks pressed keys as scan code to key code. */
public class KeyPressResponder {
    private final Map<Long, Long> pressedKeys = new HashMap<>();

    public Map<Long, Long> getPressedKeys() {
        return pressedKeys;
    }

    /**
     * A down event inserts the scan code's entry, or overwrites it if present, and an up event
     * removes it. Any other action leaves the map alone and returns false.
     */
    public boolean handleEvent(KeyEvent e) {
        if (e.getAction() == KeyEvent.ACTION_DOWN) {
            pressedKeys.put((long) e.getScanCode(), (long) e.getKeyCode());
        } else if (e.getAction() == KeyEvent.ACTION_UP) {
            pressedKeys.remove((long) e.getScanCode());
        } else {
            return false;
        }
        return true;
    }
}
