/*
 * Mutex helpers: a no-owner marker, a factory that calls the Mutex constructor with false, and an
 * unlock that passes a null owner. The unlock throws ClassCastException for a ScopedLockBase that
 * is not a Mutex.
 */
package app.concurrent.semaphore;

import app.common.Marker;

public abstract class SemaphoreUtils {
    public static final Marker noOwnerToken = new Marker("NO_OWNER", 5);

    public static Mutex createMutex() {
        return new Mutex(false);
    }

    public static void unlockMutex(ScopedLockBase scopedLockBase) {
        ((Mutex) scopedLockBase).unlock(null);
    }
}
