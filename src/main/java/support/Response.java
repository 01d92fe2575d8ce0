/*
 * Immutable wrapper around a single integer response code.
 */
package support;

public class Response {
    public final int code;

    public Response(int code) {
        this.code = code;
    }
}
