package app.concurrent.semaphore;

/** A suspending mutual-exclusion lock: the coroutines library's Mutex. */
public interface SuspendLock extends kotlinx.coroutines.sync.Mutex {
}
