package rpc;

import java.io.InputStream;
import java.util.function.Function;

public class MethodDescriptor {
    private final String fullMethodName;
    public final MethodKind type;
    private final Function<InputStream, Object> responseParser;

    public MethodDescriptor(String fullMethodName, MethodKind type, Function<InputStream, Object> responseParser) {
        this.fullMethodName = fullMethodName;
        this.type = type;
        this.responseParser = responseParser;
    }

    public Object parseResponse(InputStream in) {
        return responseParser.apply(in);
    }
}
