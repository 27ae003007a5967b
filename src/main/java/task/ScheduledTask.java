package task;

/** The work an app.scheduler.Scheduler runs (RxJava 2 schedules plain Runnables). */
public interface ScheduledTask extends Runnable {
}
