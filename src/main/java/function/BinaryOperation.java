package function;

import values.ValueContext;

/**
 * Operation applied to two values within a ValueContext.
 */
public interface BinaryOperation {
    Object invokeWith(ValueContext context, Object first, Object second);
}
