/*
 * Wrapper in which reads go straight to the wrapped text. setSpan and removeSpan first go through
 * writable, which swaps a PrecomputedText for a SpannableString copy. After that swap every later
 * call, reads included, uses the copy.
 */
package emoji;

import android.text.PrecomputedText;
import android.text.Spannable;
import android.text.SpannableString;

/** Delegates to a Spannable; wrapped PrecomputedText is copied before its spans are changed. */
public class ReplaceableSpannable implements Spannable {
    /**
     * Not final, because writable replaces it at most once, on the first span change over a
     * PrecomputedText.
     */
    private Spannable wrapped;

    public ReplaceableSpannable(Spannable wrapped) {
        this.wrapped = wrapped;
    }

    private Spannable writable() {
        if (wrapped instanceof PrecomputedText) {
            // The copy keeps both text and spans, so reads before and after the swap return the
            // same content.
            wrapped = new SpannableString(wrapped);
        }
        return wrapped;
    }

    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        writable().setSpan(what, start, end, flags);
    }

    @Override
    public void removeSpan(Object what) {
        writable().removeSpan(what);
    }

    @Override
    public <T> T[] getSpans(int start, int end, Class<T> type) {
        // Reads never trigger the copy, so read-only use allocates nothing extra.
        return wrapped.getSpans(start, end, type);
    }

    @Override
    public int getSpanStart(Object tag) {
        return wrapped.getSpanStart(tag);
    }

    @Override
    public int getSpanEnd(Object tag) {
        return wrapped.getSpanEnd(tag);
    }

    @Override
    public int getSpanFlags(Object tag) {
        return wrapped.getSpanFlags(tag);
    }

    @Override
    public int nextSpanTransition(int start, int limit, Class type) {
        return wrapped.nextSpanTransition(start, limit, type);
    }

    @Override
    public int length() {
        return wrapped.length();
    }

    @Override
    public char charAt(int index) {
        return wrapped.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return wrapped.subSequence(start, end);
    }

    @Override
    public String toString() {
        return wrapped.toString();
    }
}
