package time;

/** A clock of the event-transport runtime: the time in milliseconds. */
public interface SimpleHolder {
    long getTime();
}
