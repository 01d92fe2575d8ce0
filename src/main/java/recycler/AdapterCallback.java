/*
 * Declares an interface in the recycler package that has no methods.
 */
package recycler;

public interface AdapterCallback {
}
