/*
 * Wraps a cancellable continuation that waits on a Mutex, so that resuming the waiter also records
 * its permit as the mutex owner. Most members simply forward to the wrapped continuation. The two
 * resume paths are the exception. tryResume sets the owner only after tryResumeInternal hands back
 * a token. resume sets the owner before it resumes. Each builds a ResumeHandler from the mutex and
 * this delegate, passing 1 on the try path and 0 on the direct one.
 */
package app.concurrent.semaphore;

import app.common.Marker;
import app.coroutines.CancellableHandle;
import app.coroutines.CancellableResumer;
import app.coroutines.Dispatcher;
import app.coroutines.Waiter;
import app.dispatch.SlotUploader;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public final class ContinuationDelegate implements CancellableHandle, Waiter {

    /**
     * The continuation every call is forwarded to; the owner writes below target the semaphore
     * field.
     */
    public final CancellableResumer continuation;
    public final Object permit;
    public final Mutex semaphore;

    public ContinuationDelegate(Mutex semaphore, CancellableResumer continuation, Object permit) {
        this.semaphore = semaphore;
        this.continuation = continuation;
        this.permit = permit;
    }

    @Override
    public void registerCancellation(SlotUploader slotUploader, int index) {
        this.continuation.registerCancellation(slotUploader, index);
    }

    @Override
    public boolean isActive() {
        return this.continuation.isActive();
    }

    @Override
    public CoroutineContext getContext() {
        return this.continuation.context;
    }

    @Override
    public Marker tryResume(Object value, Function1 onCancellation) {
        // A value that is neither Unit nor null fails this cast with ClassCastException before
        // anything is resumed.
        Object unit = (Unit) value;
        ResumeHandler resumeHandler = new ResumeHandler(this.semaphore, this, 1);
        Marker token = this.continuation.tryResumeInternal(unit, resumeHandler);
        // On a null token the mutex owner is left untouched and null goes back to the caller.
        if (token != null) {
            Mutex.ownerUpdater.set(this.semaphore, this.permit);
        }
        return token;
    }

    @Override
    public void invokeOnCancellation(Function1 handler) {
        this.continuation.invokeOnCancellation(handler);
    }

    @Override
    public Marker tryResumeWithException(Throwable cause) {
        return this.continuation.tryResumeWithException(cause);
    }

    @Override
    public void resumeUndispatched(Dispatcher dispatcher, Object value) {
        this.continuation.resumeUndispatched(dispatcher, (Unit) value);
    }

    @Override
    public void resume(Object value, Function1 onCancellation) {
        Object unit = (Unit) value;
        // The owner is written before resume is called, so it is already recorded when the
        // continuation receives the value.
        Mutex.ownerUpdater.set(this.semaphore, this.permit);

        this.continuation.resume(unit, new ResumeHandler(this.semaphore, this, 0));
    }

    @Override
    public boolean cancel(Throwable cause) {
        return this.continuation.cancel(cause);
    }

    @Override
    public void resumeWith(Object result) {
        this.continuation.resumeWith(result);
    }

    @Override
    public void completeResume(Object token) {
        this.continuation.completeResume(token);
    }

}
