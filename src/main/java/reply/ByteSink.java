/*
 * Declares an interface in the reply package that has no methods.
 */
package reply;

public interface ByteSink {
}
