package metrics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The support SDK's timing marks: when each named step last happened (ms since the epoch). */
public final class Metrics {
    public static final Map<String, Long> timestamps = new ConcurrentHashMap<>();

    private Metrics() {
    }
}
