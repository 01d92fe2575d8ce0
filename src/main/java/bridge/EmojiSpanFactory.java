package bridge;

/** Marks a handler that attaches emoji spans. */
public class EmojiSpanFactory {
}
