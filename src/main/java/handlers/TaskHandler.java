package handlers;

/**
 * A provider of one dependency of the event-transport runtime's object graph (stand-for the
 * dependency-injection Provider): get() hands out the dependency, building it from the providers
 * it depends on where it is a factory.
 */
public interface TaskHandler {
    Object get();
}
