package app.coroutines;

import app.common.Marker;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/** A cancellable continuation as the copied coroutine internals use it. */
public interface CancellableHandle extends Continuation<Object> {
    boolean isActive();

    Marker tryResume(Object value, Function1 onCancellation);

    void invokeOnCancellation(Function1 handler);

    Marker tryResumeWithException(Throwable cause);

    void resumeUndispatched(Dispatcher dispatcher, Object value);

    void resume(Object value, Function1 onCancellation);

    boolean cancel(Throwable cause);

    void completeResume(Object token);
}
