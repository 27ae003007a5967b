package app.concurrent.semaphore;

/** Base of the SDK's locks (a copy of the coroutines library's semaphore base). */
public abstract class ScopedLockBase {
}
