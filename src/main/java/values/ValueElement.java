/*
 * Looks up its key in a context, falls back to its default when the key is absent, and passes the
 * result through the interceptor.
 */
package values;

import transform.TransformInterceptor;

public class ValueElement {
    private final Object key;
    private final Object defaultValue;

    public ValueElement(Object key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public Object resolve(ValueContext context, TransformInterceptor interceptor) {
        // A key mapped to null yields null, not the default, because getOrDefault falls back only
        // when the key is absent.
        return interceptor.intercept(context.entries.getOrDefault(key, defaultValue));
    }
}
