/*
 * Holds one mutable delegate, and the volatile field makes each write visible to reads on other
 * threads.
 */
package holders;

public class DelegateHolder {
    public volatile Object delegate;

    public DelegateHolder() {
    }

    public DelegateHolder(Object delegate) {
        this.delegate = delegate;
    }
}
