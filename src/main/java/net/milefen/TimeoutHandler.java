/*
 * Okio AsyncTimeout whose kind sets both the target type and what happens when the timeout fires.
 * Kind 0 cancels a ConnectionWatcher. Any other kind cancels an Http2Stream and may queue a ping
 * on its connection. Kind 1 also turns timeout exceptions into SocketTimeoutException.
 * throwIfTimedOut ends the timed section and throws if the timeout fired.
 */
package net.milefen;

import http2.ErrorCode;
import http2.Http2Connection;
import http2.Http2Stream;

import concurrent.PingTask;
import concurrent.TaskQueue;

import androidx.fragment.app.q_2;

import java.io.IOException;
import java.net.SocketTimeoutException;

import kotlin.Unit;

import okio.AsyncTimeout;

public final class TimeoutHandler extends AsyncTimeout {
    public final int kind;
    public final Object target;

    public TimeoutHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Leaves the timeout and throws the timeout exception if it fired meanwhile.
    public void throwIfTimedOut() {
        try {
            // The catch also receives this timeout exception and passes it on unchanged through
            // rethrow, so an IOException can leave a method that declares none.
            if (exit()) {
                throw newTimeoutException(null);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override // okio.AsyncTimeout
    public IOException newTimeoutException(IOException iOException) {
        if (this.kind != 1) {
            return super.newTimeoutException(iOException);
        }
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        if (iOException != null) {
            socketTimeoutException.initCause(iOException);
        }
        return socketTimeoutException;
    }

    @Override // okio.AsyncTimeout
    public final void timedOut() {
        int kind = this.kind;
        // Any nonzero kind treats target as an Http2Stream and passes CANCEL to its method e
        // before the ping check.
        if (kind != 0) {
            ((Http2Stream) this.target).e(ErrorCode.CANCEL);
            Http2Connection http2Connection = ((Http2Stream) this.target).n;
            synchronized (http2Connection) {
                long pongsReceived = http2Connection.p;
                long pingsSent = http2Connection.o;
                // Inside the connection lock, when the value read as pongsReceived is below
                // pingsSent, no new ping is queued. Otherwise pingsSent goes up by one, and a
                // deadline 1,000,000,000 ns (one second) ahead is stored before the lock is
                // released.
                if (pongsReceived < pingsSent) {
                    return;
                }
                http2Connection.o = pingsSent + 1;
                http2Connection.q = System.nanoTime() + 1000000000;
                Unit unit = Unit.INSTANCE;
            }
            TaskQueue taskQueue = http2Connection.i;
            // The PingTask is scheduled with delay 0 after the lock is released.
            taskQueue.c(new PingTask(q_2.p(new StringBuilder(), http2Connection.d, " ping"), http2Connection), 0L);
            return;
        }
        ((ConnectionWatcher) this.target).cancel();
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
