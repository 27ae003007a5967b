package sync;

/** The guard the runtime's work initializer runs its start-up pass under (the event store serves it). */
public interface Options {
}
