/*
 * Describes an RPC method by its MethodKind and a parser that turns a response InputStream into an
 * object; parseResponse delegates straight to that parser.
 */
package rpc;

import java.io.InputStream;
import java.util.function.Function;

public class MethodDescriptor {
    public final MethodKind type;
    private final Function<InputStream, Object> responseParser;

    public MethodDescriptor(String fullMethodName, MethodKind type, Function<InputStream, Object> responseParser) {
        this.type = type;
        this.responseParser = responseParser;
    }

    public Object parseResponse(InputStream in) {
        return responseParser.apply(in);
    }
}
