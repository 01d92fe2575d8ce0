package emoji;

/**
 * Callback invoked for each emoji range, with a getter for its result.
 */
public interface EmojiProcessCallback {
    boolean handleEmoji(CharSequence charSequence, int start, int end, EmojiRasterizer rasterizer);

    Object getResult();
}
