/*
 * Callback that reports either the loaded metadata or the Throwable that stopped loading.
 */
package loader;

public interface LoaderCallback {
    void onLoaded(Object metadata);

    void onFailed(Throwable t);
}
