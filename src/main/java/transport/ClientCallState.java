/*
 * Per-call record of the method, executor, options and caller tag, all fixed at construction. The
 * stream is the exception: it is assigned later and stays null until then.
 */
package transport;

import java.util.concurrent.Executor;
import rpc.CallOptions;
import rpc.MethodDescriptor;

public class ClientCallState {
    public final Object tag;
    public final CallOptions callOptions;
    public ClientStream stream;
    public final Executor callExecutor;
    public final MethodDescriptor method;

    public ClientCallState(MethodDescriptor method, Executor callExecutor, CallOptions callOptions, Object tag) {
        this.method = method;
        this.callExecutor = callExecutor;
        this.callOptions = callOptions;
        this.tag = tag;
    }
}
