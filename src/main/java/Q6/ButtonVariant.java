package Q6;

import java.util.concurrent.TimeUnit;

import P6.TaskScheduler;
import okhttp3.ConnectionPool;

/**
 * A pool of idle HTTP connections (at most 5 kept, each for 5 of the given unit), whose cleanup
 * runs on the scheduler; hands on to OkHttp's ConnectionPool.
 */
public final class ButtonVariant {
    public final TaskScheduler scheduler;
    public final TimeUnit unit;
    public final ConnectionPool pool;

    public ButtonVariant(TaskScheduler scheduler, TimeUnit unit) {
        this.scheduler = scheduler;
        this.unit = unit;
        this.pool = new ConnectionPool(5, 5, unit);
    }
}
