/*
 * A ThreadPoolExecutor that passes each runnable through zzdd.zza().zza before queueing it, so the
 * pool runs whatever wrapper comes back instead of the caller's task.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.zzdd;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Wraps each runnable before handing it to the pool.
 */
public final class TrackingExecutor extends ThreadPoolExecutor {
    @Override
    public final void execute(Runnable runnable) {
        // ThreadPoolExecutor's submit methods also go through execute, so submitted callables and
        // futures are wrapped in the same way.
        super.execute(zzdd.zza().zza(runnable));
    }

    public TrackingExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, blockingQueue);
    }
}
