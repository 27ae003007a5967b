package app.coroutines;

import app.common.Marker;
import app.dispatch.SlotUploader;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;

/**
 * Hands on to the coroutines library's CancellableContinuation: resumes it once, with a value or
 * an exception, and runs the cancellation handlers it was given.
 */
public final class CancellableResumer {
    public static final Marker resumeToken = new Marker("RESUME_TOKEN", 5);

    public final CancellableContinuation<Unit> delegate;
    public final CoroutineContext context;

    public CancellableResumer(CancellableContinuation<Unit> delegate) {
        this.delegate = delegate;
        this.context = delegate.getContext();
    }

    public void registerCancellation(SlotUploader segment, int index) {
        delegate.invokeOnCancellation(cause -> {
            segment.cancelSlot(index, context);
            return Unit.INSTANCE;
        });
    }

    public boolean isActive() {
        return delegate.isActive();
    }

    @SuppressWarnings("unchecked")
    public Marker tryResumeInternal(Object value, Function1 onCancellation) {
        Object token = delegate.<Unit>tryResume((Unit) value, null, onCancellation == null ? null : (cause, resumed, context) -> {
            onCancellation.invoke(cause);
            return Unit.INSTANCE;
        });
        lastToken = token;
        return token == null ? null : resumeToken;
    }

    public void invokeOnCancellation(Function1 handler) {
        delegate.invokeOnCancellation(handler);
    }

    public Marker tryResumeWithException(Throwable cause) {
        Object token = delegate.tryResumeWithException(cause);
        lastToken = token;
        return token == null ? null : resumeToken;
    }

    public void resumeUndispatched(Dispatcher dispatcher, Unit value) {
        delegate.resumeUndispatched(dispatcher, value);
    }

    @SuppressWarnings("unchecked")
    public void resume(Object value, Function1 onCancellation) {
        delegate.resume((Unit) value, onCancellation);
    }

    public boolean cancel(Throwable cause) {
        return delegate.cancel(cause);
    }

    public void resumeWith(Object result) {
        delegate.resumeWith(result);
    }

    public void completeResume(Object token) {
        if (token != null) {
            delegate.completeResume(token == resumeToken ? lastToken : token);
        }
    }

    private Object lastToken;
}
