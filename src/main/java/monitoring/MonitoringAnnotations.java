package monitoring;

import java.util.Collections;
import java.util.Map;

public final class MonitoringAnnotations {
    public static final MonitoringAnnotations EMPTY = new MonitoringAnnotations(Collections.emptyMap());

    private final Map<String, String> entries;

    private MonitoringAnnotations(Map<String, String> entries) { this.entries = entries; }
}
