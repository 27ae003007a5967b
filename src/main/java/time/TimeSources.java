package time;

import instances.InstanceFactory;

/** The event-transport runtime's clocks. */
public final class TimeSources {
    /** The wall clock (milliseconds since the epoch), the default event clock. */
    public static final SimpleHolder WALL_CLOCK = System::currentTimeMillis;

    /** Provides the wall clock. */
    public static final InstanceFactory DEFAULT = () -> WALL_CLOCK;

    private TimeSources() {
    }
}
