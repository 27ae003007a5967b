package app.concurrent.semaphore;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.selects.SelectClause2;
import kotlinx.coroutines.sync.MutexKt;

/**
 * The SDK's suspending mutex: hands on to the coroutines library's Mutex, and keeps the current
 * owner where the copied semaphore internals look for it.
 */
public class Mutex extends ScopedLockBase implements SuspendLock {
    public static final AtomicReferenceFieldUpdater<Mutex, Object> ownerUpdater =
            AtomicReferenceFieldUpdater.newUpdater(Mutex.class, Object.class, "owner");

    private final kotlinx.coroutines.sync.Mutex delegate;
    volatile Object owner;

    public Mutex(boolean locked) {
        this.delegate = MutexKt.Mutex(locked);
    }

    @Override
    public boolean isLocked() {
        return delegate.isLocked();
    }

    @Override
    public SelectClause2<Object, kotlinx.coroutines.sync.Mutex> getOnLock() {
        return delegate.getOnLock();
    }

    @Override
    public boolean holdsLock(Object owner) {
        return delegate.holdsLock(owner);
    }

    @Override
    public boolean tryLock(Object owner) {
        boolean locked = delegate.tryLock(owner);
        if (locked) {
            ownerUpdater.set(this, owner);
        }
        return locked;
    }

    @Override
    public Object lock(Object owner, Continuation<? super Unit> continuation) {
        ownerUpdater.set(this, owner);
        return delegate.lock(owner, continuation);
    }

    @Override
    public void unlock(Object owner) {
        ownerUpdater.set(this, null);
        delegate.unlock(owner);
    }

    @Override
    public String toString() {
        return "Mutex@" + Integer.toHexString(hashCode()) + "[isLocked=" + isLocked() + ",owner=" + owner + ']';
    }
}
