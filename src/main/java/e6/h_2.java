package e6;

import kotlinx.coroutines.flow.FlowCollector;

/** Shrinker name of kotlinx-coroutines' FlowCollector (untyped items). */
public interface h_2 extends FlowCollector<Object> {
    /** The collector itself when it already is one, else a view of kotlinx's collector. */
    @SuppressWarnings("unchecked")
    static h_2 of(FlowCollector<? super Object> collector) {
        if (collector instanceof h_2) {
            return (h_2) collector;
        }
        return (value, continuation) -> ((FlowCollector<Object>) collector).emit(value, continuation);
    }
}
