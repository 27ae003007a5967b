/*
 * Decides whether the current use is due to be recorded, and queues heartbeat recording on a
 * background executor. getHeartBeatCode is synchronized on this controller, and HeartbeatTask
 * locks the same controller, so the two never work on storage at once. Storage is a
 * PreferenceProvider built with the persistence key, and each get() on it builds a fresh
 * HeartBeatStorage.
 */
package app.heartbeat;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.inject.Provider;

import compat.ContextStatus;

import java.util.Set;
import java.util.concurrent.Executor;

public final class DefaultHeartBeatController implements HeartBeatCodeProvider, HeartBeatSender {
    public final Context context;
    public final Set dependencies;
    public final Executor executor;
    public final Provider heartBeatInfo;
    public final Provider storage;

    public DefaultHeartBeatController(Context context, String persistenceKey, Set dependencies, Provider provider, Executor executor) {
        this.storage = new PreferenceProvider(context, 0, persistenceKey);
        this.dependencies = dependencies;
        this.executor = executor;
        this.heartBeatInfo = provider;
        this.context = context;
    }

    @Override
    public final synchronized int getHeartBeatCode() {
        long currentTimeMillis = System.currentTimeMillis();
        HeartBeatStorage heartBeatStorage = (HeartBeatStorage) storage.get();
        boolean shouldRecord;
        synchronized (heartBeatStorage) {
            shouldRecord = heartBeatStorage.isDueAt(currentTimeMillis);
        }
        if (shouldRecord) {
            synchronized (heartBeatStorage) {
                String str = heartBeatStorage.formatDate(System.currentTimeMillis());
                heartBeatStorage.preferences.edit().putString("last-used-date", str).commit();
                heartBeatStorage.recordUsedDate(str);
            }
            return 3;
        }
        return 1;
    }

    @Override
    public final void sendHeartBeats() {
        // With no registered dependencies, or a context that is not ready, nothing is recorded and
        // the finished task is dropped. Otherwise a type 1 HeartbeatTask stores one heartbeat on
        // the executor.
        if (dependencies.size() <= 0) {
            Tasks.forResult(null);
        } else if (!ContextStatus.isReady(context)) {
            Tasks.forResult(null);
        } else {
            Tasks.call(executor, new HeartbeatTask(this, 1));
        }
    }
}
