/*
 * Declares one callback that receives a reply object, typed only as Object.
 */
package channels;

public interface ResultSink {
    void removeConfigGeneration(Object reply);
}
