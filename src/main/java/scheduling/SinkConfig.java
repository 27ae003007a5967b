package scheduling;

import time.SimpleHolder;

/** The work scheduler's config: the clock it times its upload retries with. */
public final class SinkConfig {
    public final SimpleHolder clock;

    public SinkConfig(SimpleHolder clock) {
        this.clock = clock;
    }
}
