package emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Replacement span that measures and draws its range through an EmojiRasterizer, without looking
 * at the covered text.
 */
public class EmojiImageSpan extends ReplacementSpan {
    public final EmojiRasterizer rasterizer;

    public EmojiImageSpan(EmojiRasterizer r) {
        rasterizer = r;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width comes from the rasterizer, and the font metrics are left as they are.
        return rasterizer.getWidth(paint);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Drawn at x on baseline y.
        rasterizer.draw(canvas, x, y, paint);
    }
}
