/*
 * Declares a single function that maps one object value to another.
 */
package queue;

public interface QueuedEvents {
    Object map(Object value);
}
