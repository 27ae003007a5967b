package eventstore;

/** The event-transport runtime's event store, as the schedulers and clean-up tasks see it. */
public interface LogContext {
}
