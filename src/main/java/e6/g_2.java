package e6;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Shrinker name of kotlinx-coroutines' Flow (untyped items): the shrunk flows implement {@link #collect(h_2, Continuation)}
 * with the shrunk collector; kotlinx's collect hands on to it, so every g_2 is a kotlinx Flow.
 */
public interface g_2 extends Flow<Object> {
    Object collect(h_2 collector, Continuation<? super Unit> continuation);

    @Override
    default Object collect(FlowCollector<? super Object> collector, Continuation<? super Unit> continuation) {
        return collect(h_2.of(collector), continuation);
    }

    /** The flow itself when it already is one, else a view of a kotlinx flow. */
    @SuppressWarnings("unchecked")
    static g_2 of(Flow<?> flow) {
        if (flow instanceof g_2) {
            return (g_2) flow;
        }
        return (collector, continuation) -> ((Flow<Object>) flow).collect(collector, continuation);
    }
}
