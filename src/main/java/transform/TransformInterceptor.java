/*
 * Hook that maps a resolved value to the value that callers actually receive.
 */
package transform;

public interface TransformInterceptor {
    Object intercept(Object value);
}
