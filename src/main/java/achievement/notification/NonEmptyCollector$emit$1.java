package achievement.notification;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * The continuation of NonEmptyCollector.emit (the compiler's NonEmptyCollector$emit$1): it keeps the state
 * machine's label ({@link #signState}) and resumed value, and resuming re-enters emit with it.
 */
public final class NonEmptyCollector$emit$1 extends ContinuationImpl {
    public final NonEmptyCollector collector;
    public Object result;
    public int signState;

    public NonEmptyCollector$emit$1(NonEmptyCollector collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.signState |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
