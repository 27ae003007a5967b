/*
 * Runs one of several callbacks on a single object, chosen by the kind given at construction and
 * applied to a target whose type depends on that kind. The run kinds wrap SQL on a LogDatabase in
 * a transaction: they read dropped-event counts into a report, purge old events, or clear drop
 * counts and stamp the upload time. The default run kind has a TaskScheduler reschedule what the
 * store returns. Kind 9 is the cursor callback that the purge creates to record drops for each
 * transport. Other methods hand cache entries to an AgentService executor, store Firebase
 * providers, and turn a registration response Bundle into a token or an IOException.
 */
package app.push;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import app.agent2.AgentService;
import app.agent2.AgentTask;
import app.diskcache.CacheEntry;
import app.diskcache.FileCacheEntry;
import app.heartbeat.CompositeHandler;
import app.provider.api.ProviderCallback;

import backtraceio.library.BacktraceDatabase;
import backtraceio.library.events.OnSuccessfulBreadcrumbAddEventListener;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appcheck.interop.InteropAppCheckTokenProvider;
import com.google.firebase.auth.internal.InternalAuthProvider;
import com.google.firebase.inject.Provider;
import com.google.firebase.messaging.GmsRpc;
import com.google.firebase.messaging.v_2;
import com.google.firebase.storage.StorageRegistrar;
import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.util.NgpLoginConfigFetcher;
import com.netflix.mediaclient.util.PreferenceUtils;

import components.DatabaseBuilder;
import deferred.DeferredCallback;
import eventstore.ButtonSizeMapping;
import eventstore.DatabaseSource;
import eventstore.LogContext;
import eventstore.LogDatabase;
import metrics.DropReason;
import metrics.MetricsReport;
import scheduling.LogStateHolder;
import scheduling.TaskScheduler;
import sync.GuardedAction;
import tokens.TokenHolder;
import transport.ChildAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

// Multi-purpose callback; the behaviour of each method is selected by kind.
public final class ActionRunner implements ProviderCallback, OnSuccessfulBreadcrumbAddEventListener, Continuation, DeferredCallback, GuardedAction, ButtonSizeMapping {
    /**
     * Each switch branches on this value, and any value not listed falls to the default branch.
     * The caller must pair it with a target of the type that branch casts to, or the cast throws
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    public ActionRunner(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public Object run() {
        Object target = this.target;
        switch (this.kind) {
            case 5: {
                LogDatabase logDatabase = (LogDatabase) ((DatabaseSource) target);
                logDatabase.getClass();
                int code = MetricsReport.CODE;
                v_2 collector = new v_2(15);
                HashMap hashMap = new HashMap<>();
                SQLiteDatabase database = logDatabase.getDatabase();
                // endTransaction in the finally block commits only if setTransactionSuccessful was
                // reached, so an exception during the query rolls the transaction back.
                database.beginTransaction();
                MetricsReport report;
                try {
                    // The rows of log_event_dropped go to applyToCursor with an a_2 built from the
                    // database, the map and the collector, and whatever it returns is cast to the
                    // MetricsReport result.
                    report = (MetricsReport) LogDatabase.applyToCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new backtraceio.library.models.a_2(logDatabase, hashMap, collector, 5));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return report;
            }
            case 6: {
                LogDatabase logDatabase = (LogDatabase) ((LogContext) target);
                // For example, with a clock of 1,000,000 and maxAgeMs of 600,000 the cutoff is
                // 400,000, so events stamped below 400,000 are counted and then deleted.
                long cutoff = logDatabase.clock.getTime() - logDatabase.config.maxAgeMs;
                SQLiteDatabase database = logDatabase.getDatabase();
                database.beginTransaction();
                int deleted;
                try {
                    String[] strArr = {String.valueOf(cutoff)};
                    // The count runs before the delete, in the same transaction and with the same
                    // condition, so the kind 9 callback records drops for the rows that the delete
                    // then removes. The method returns the number of deleted rows.
                    LogDatabase.applyToCursor(database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", strArr), new ActionRunner(logDatabase, 9));
                    deleted = database.delete("events", "timestamp_ms < ?", strArr);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return deleted;
            }
            case 7: {
                LogDatabase logDatabase = (LogDatabase) ((LogStateHolder) target).store;
                SQLiteDatabase database = logDatabase.getDatabase();
                database.beginTransaction();
                try {
                    // Clearing the drop counts and stamping last_metrics_upload_ms share one
                    // transaction, so either both are committed or neither is.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + logDatabase.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            default: {
                TaskScheduler taskScheduler = (TaskScheduler) target;
                // Each ChildAdapter that the transaction returns is passed to the sink's schedule
                // with the fixed arguments 1 and false.
                for (ChildAdapter childAdapter : (Iterable<ChildAdapter>) ((LogDatabase) taskScheduler.store).runTransaction(new CompositeHandler(18))) {
                    taskScheduler.sink.schedule(childAdapter, 1, false);
                }
                return null;
            }
        }
    }

    /**
     * The cursor must come from the COUNT(*), transport_name query in run: column 0 is the count
     * and column 1 is the transport name. Each row is recorded as a MESSAGE_TOO_OLD drop.
     */
    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        LogDatabase logDatabase = (LogDatabase) this.target;
        logDatabase.getClass();
        while (cursor.moveToNext()) {
            logDatabase.recordDropped(cursor.getInt(0), DropReason.MESSAGE_TOO_OLD, cursor.getString(1));
        }
        return null;
    }

    /**
     * A null or empty batch is logged and ignored. A key already in activeKeys is only logged. An
     * expired entry is evicted, and any other entry is marked active and run as an AgentTask. The
     * run time is recorded at the end even if every entry was skipped.
     */
    public void processBatch(CacheEntry[] cacheEntryArr) {
        AgentService agentService = (AgentService) this.target;
        agentService.getClass();
        if (cacheEntryArr == null || cacheEntryArr.length <= 0) {
            Log.debug(AgentService.TAG, AgentService.NULL_BATCH_MSG);
            return;
        }
        if (cacheEntryArr.length < 1) {
            Log.debug(AgentService.TAG, AgentService.EMPTY_BATCH_MSG);
            return;
        }
        if (Log.debugEnabled) {
            Log.debug(AgentService.TAG, new StringBuilder(AgentService.BATCH_SIZE_MSG_PREFIX).append(cacheEntryArr.length).append(AgentService.BATCH_SIZE_MSG_SUFFIX).toString());
        }
        agentService.getConfig().getClass();
        // Entries older than 72 hours are expired.
        long maxAge = 72 * 3600000L;
        agentService.getConfig().getClass();
        for (CacheEntry cacheEntry : cacheEntryArr) {
            FileCacheEntry fileCacheEntry = (FileCacheEntry) cacheEntry;
            String str = fileCacheEntry.key;
            Log.debug(AgentService.TAG, AgentService.CHECKING_MSG);
            if (agentService.activeKeys.contains(str)) {
                Log.e(AgentService.TAG, AgentService.DUPLICATE_MSG, new Object[]{str});
            } else {
                int mode = NgpLoginConfigFetcher.MODE;
                // The limit is inclusive. With maxAge at 259,200,000 ms, an entry created at 0 is
                // expired from time 259,200,000 onward.
                if (System.currentTimeMillis() >= fileCacheEntry.createdAt + maxAge) {
                    if (Log.debugEnabled) {
                        // Integer division reports whole hours, so an age of 80.5 hours is logged
                        // as 80 against a limit of 72.
                        Log.debug(AgentService.EXPIRED_TAG, new StringBuilder(AgentService.EXPIRED_AGE_PREFIX).append((System.currentTimeMillis() - fileCacheEntry.createdAt) / 3600000L).append(AgentService.EXPIRED_AGE_SEP).append(maxAge / 3600000L).append(AgentService.EXPIRED_AGE_SUFFIX).toString());
                    }
                    Log.e(AgentService.TAG, AgentService.EXPIRED_MSG, new Object[]{str});
                    agentService.evict(str);
                } else {
                    // The key is added before the task is queued, so the same key arriving in a
                    // later batch is reported as a duplicate instead of running twice.
                    agentService.activeKeys.add(str);
                    agentService.executor.execute(new AgentTask(agentService, str, 1));
                }
            }
        }
        // Locking on the service keeps lastRunTime and its saved preference updated together with
        // respect to other code that synchronizes on the same object.
        synchronized (agentService) {
            agentService.lastRunTime = System.currentTimeMillis();
            PreferenceUtils.putLong(agentService.context, AgentService.LAST_RUN_KEY, agentService.lastRunTime);
        }
    }

    /**
     * Kinds 0 and 11 store an InteropAppCheckTokenProvider. Kind 0 also passes a
     * CompositeHandler(3) to the provider's b. Any other kind stores an InternalAuthProvider in
     * the TokenHolder.
     */
    @Override
    public void registerProvider(Provider provider) {
        switch (this.kind) {
            case 0: {
                v_2 tracker = (v_2) this.target;
                tracker.getClass();
                InteropAppCheckTokenProvider appCheckProvider = (InteropAppCheckTokenProvider) provider.get();
                ((AtomicReference) tracker.d).set(appCheckProvider);
                appCheckProvider.b(new CompositeHandler(3));
                break;
            }
            case 11: {
                TokenHolder tokenHolder = (TokenHolder) this.target;
                tokenHolder.getClass();
                InteropAppCheckTokenProvider appCheckProvider = (InteropAppCheckTokenProvider) provider.get();
                tokenHolder.providerRef.set(appCheckProvider);
                break;
            }
            default: {
                TokenHolder tokenHolder2 = (TokenHolder) this.target;
                tokenHolder2.getClass();
                InternalAuthProvider authProvider = (InternalAuthProvider) provider.get();
                tokenHolder2.providerRef.set(authProvider);
                break;
            }
        }
    }

    /**
     * Only kind 4 uses the builder, by delegating to StorageRegistrar.a. Every other kind ignores
     * it and returns the target unchanged.
     */
    @Override
    public Object resolve(DatabaseBuilder databaseBuilder) {
        switch (this.kind) {
            case 4: {
                return StorageRegistrar.a((StorageRegistrar) this.target, databaseBuilder);
            }
            default: {
                return this.target;
            }
        }
    }

    @Override
    public void onSuccessfulAdd(long j) {
        BacktraceDatabase.a((BacktraceDatabase) this.target, j);
    }

    /**
     * The keys are checked in order: registration_id, then unregistered, then error. An error of
     * "RST" becomes INSTANCE_ID_RESET, any other error text becomes the exception message, and a
     * bundle with none of these keys is logged and treated as SERVICE_NOT_AVAILABLE.
     */
    @Override
    public Object then(Task task) throws IOException {
        ((GmsRpc) this.target).getClass();
        // getResult with IOException.class rethrows an IOException that the task failed with
        // directly, instead of wrapping it.
        Bundle bundle = (Bundle) ((Task<?>) task).getResult(IOException.class);
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        String string = bundle.getString("registration_id");
        if (string != null) {
            return string;
        }
        String unregistered = bundle.getString("unregistered");
        if (unregistered != null) {
            return unregistered;
        }
        String string2 = bundle.getString("error");
        if ("RST".equals(string2)) {
            throw new IOException("INSTANCE_ID_RESET");
        }
        if (string2 != null) {
            throw new IOException(string2);
        }
        android.util.Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
