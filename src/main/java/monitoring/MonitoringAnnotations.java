/*
 * Stateless class with a single shared EMPTY instance.
 */
package monitoring;

public final class MonitoringAnnotations {
    public static final MonitoringAnnotations EMPTY = new MonitoringAnnotations();
}
