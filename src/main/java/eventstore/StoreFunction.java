package eventstore;

/** A step the event store runs on its database or a cursor, returning the step's result. */
public interface StoreFunction {
    Object apply(Object input);
}
