/*
 * Stores a glyph with its flags, and measures and draws it as plain text with the caller's Paint.
 */
package emoji;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Draws one emoji glyph; flag bit 4 asks for no span. */
public class EmojiRasterizer {
    private final CharSequence glyph;
    private final int flags;

    public EmojiRasterizer(CharSequence glyph, int flags) {
        this.glyph = glyph;
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

    public int getWidth(Paint p) {
        // The measured width is rounded to the nearest pixel, so 12.5 becomes 13.
        return Math.round(p.measureText(glyph, 0, glyph.length()));
    }

    public void draw(Canvas c, float x, float y, Paint p) {
        c.drawText(glyph, 0, glyph.length(), x, y, p);
    }
}
