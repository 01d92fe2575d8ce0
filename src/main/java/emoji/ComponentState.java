package emoji;

import loader.LoaderCallback;

/**
 * Declares one method that takes a LoaderCallback for emoji initialization.
 */
public interface ComponentState {
    void initEmojiCompat(LoaderCallback callback);
}
