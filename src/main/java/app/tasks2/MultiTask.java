/*
 * Packs many small jobs into one Runnable. The kind set by a constructor picks a branch of run(),
 * and that branch casts first and second to the types it needs, so each kind must be paired with
 * matching arguments or the cast throws ClassCastException. Most branches make one hand-off and
 * return, but a few feed back into this class: kind 23 drains a queue and can re-dispatch this
 * same object, kind 5 reposts itself while a drag settles, and kind 24 submits a new kind-8 task
 * after a user change. toString() special-cases only kind 0.
 */
package app.tasks2;

import socket.StringDecoder;

import app.compose.util.IoUtils;
import app.compose.util.LocalInstaller;
import app.compose.util.ResultHolder;
import app.compose.util.Task2;

import app.dispatch.ConnectionWatcher;

import app.drm.AppController;

import app.handler.MergeContinuation;

import app.leaderboard.HandleStore;

import app.messaging2.AgentReadyListener2;

import app.network.MultiHandler;

import app.tasks.ListenRequest;
import app.tasks.ListenTask;

import callbacks.ValueConsumer;

import concurrent.InternalFuture;

import coroutines.BlockingRunner;
import coroutines.ExceptionHandling;
import coroutines.JobHandle;
import coroutines.JobHandleImpl;
import coroutines.ResumableContinuation;
import coroutines.ResumableContinuationImpl;
import coroutines.TaskDispatcher;

import dragging.DragHelper;

import errors.CipherCache;

import events.Event;

import executors.TaskExecutor;

import fonts.FontCallback;

import futures.ThemeColors;

import graphql.GraphQlClient;

import launcher.RemoteSyncTask;

import listeners.UserChangeListener;

import prefs.PreferenceStore;

import reporting.Reporter;

import retry.RetryScheduler;

import session.SupportSession;

import textfield.ButtonComposables;
import textfield.ButtonSizeMapping;
import textfield.DetachListener;
import textfield.ProvisionTask;
import textfield.TextFieldDelegate;

import threads.PolicyThreadFactory;

import users.UserManager;

import utils.ArrayUtils;

import webview.WebViewCallback;

import androidx.core.view.ViewCompat;
import androidx.room.E_2;

import com.bumptech.glide.c;
import app.measurement.zzbf;
import app.measurement.zziv;
import app.measurement.zzmu;
import dragging.SwipeDismissBehavior;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.core.Repo;
import com.google.firebase.database.core.view.QuerySpec;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.network.NetworkRequest;
import com.helpshift.activities.HSMainActivity;

import java.io.EOFException;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import org.json.JSONObject;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

// Runnable whose work is chosen by kind; first and second hold that work's arguments.
public final class MultiTask implements Runnable {

    /**
     * Fixed at construction and selects the branch of both run() and toString(). Values 0 to 28
     * each have a case, and any other value takes the default branch of run().
     */
    public final int kind;
    /**
     * Not final, because kind 23 replaces it with the next queued Runnable after each one runs.
     */
    public Object first;
    /**
     * The second argument; like first, its expected type depends on kind.
     */
    public Object second;

    /**
     * Only kind 0 builds its own text: it chains a new AppController holding second onto a
     * HandleStore named after this class and returns that store's string. Every other kind falls
     * back to Object.toString().
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                final HandleStore handleStore = new HandleStore(MultiTask.class.getSimpleName());
                final AppController appController = new AppController(21, false);
                ((AppController) handleStore.tail).second = appController;
                handleStore.tail = appController;
                ((AppController) appController).first = (com.google.android.gms.measurement.internal.b) this.second;
                return handleStore.toString();
            default: {
                return super.toString();
            }
        }
    }

    /**
     * Each branch reads first and second as its kind expects, so a mismatched pair fails with
     * ClassCastException at the cast.
     */
    @Override
    public final void run() {
        // Counts the tasks run in one pass; only kind 23 uses it.
        int kIndex = 0;
        switch (this.kind) {
            // A failure from ThemeColors.getDone goes to the callback's b method and ends the
            // task. Only on success are the callback's b and a fields read as the service and the
            // trigger.
            case 0: {
                final Future future = (Future) this.first;
                if (future instanceof InternalFuture) {
                    final InternalFuture internalFuture = (InternalFuture) future;
                    throw null;
                }
                final com.google.android.gms.measurement.internal.b futureCallback = (com.google.android.gms.measurement.internal.b) this.second;
                try {
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    ThemeColors.getDone((ResultFuture) future);
                }
                catch (final ExecutionException ex) {
                    // An ExecutionException wraps the real failure, so its cause, not the wrapper,
                    // is passed on.
                    futureCallback.b(ex.getCause());
                    return;
                }
                catch (final RuntimeException | Error error) {
                    futureCallback.b(error);
                    return;
                }
                final zziv service = (zziv) futureCallback.b;
                service.zzt();
                // Both branches call zziv.zza(service, false) and service.zzar(). Only with the
                // zzbf.zzcf flag on is the trigger stored and zza(service, 1) called; the two
                // branches also log different lines.
                final boolean featureEnabled = service.zze().zza(zzbf.zzcf);
                final zzmu trigger = (zzmu) futureCallback.a;
                if (featureEnabled) {
                    // Read-modify-write: the array from zzk().e() gets trigger.zzb under key
                    // trigger.zzc and is handed back through a(). SparseArray.put replaces any
                    // entry already under that key.
                    final SparseArray array = service.zzk().e();
                    array.put(trigger.zzc, trigger.zzb);
                    service.zzk().a(array);
                    zziv.zza(service, false);
                    zziv.zza(service, 1);
                    service.zzj().zzc().zza("Successfully registered trigger URI", trigger.zza);
                    service.zzar();
                }
                else {
                    zziv.zza(service, false);
                    service.zzar();
                    service.zzj().zzc().zza("registerTriggerAsync ran. uri", trigger.zza);
                }
                return;
            }
            // Handles one incoming text for the connection in second's target. It is dropped if
            // the connection is closed, appended to an open frame reader if there is one, and
            // otherwise parsed as a possible frame count.
            case 1: {
                final StringDecoder connection = (StringDecoder) ((GraphQlClient) this.second).target;
                if (connection.closed) {
                    return;
                }
                // Runs for every message on an open connection, before the frame-reader check and
                // any parsing.
                connection.resetKeepAlive();
                if (connection.frameReader != null) {
                    connection.appendFrame((String) this.first);
                    return;
                }
                final String message = (String) this.first;
                String remaining;
                parse:{
                    // Text longer than 6 characters is never read as a count: it starts one frame
                    // and becomes its content. Shorter text is tried as an integer. "3" calls
                    // handleNewFrameCount(3) and appends nothing. "0" or "-1" sets no count and
                    // appends nothing. "abc" fails to parse, starts one frame and is appended.
                    if (message.length() > 6) {
                        remaining = message;
                    }
                    else {
                        try {
                            final int count = Integer.parseInt(message);
                            if (count > 0) {
                                connection.handleNewFrameCount(count);
                            }
                            remaining = null;
                            // Leaves the labelled block, which skips the one-frame call below it.
                            break parse;
                        }
                        catch (final NumberFormatException ex) {
                            remaining = message;
                        }
                    }
                    connection.handleNewFrameCount(1);
                }
                if (remaining != null) {
                    connection.appendFrame(remaining);
                }
                return;
            }
            // Logs an EOF cause as a plain end and any other error together with its throwable.
            // Closed handling then runs in both cases.
            case 2: {
                final CipherCache cipherCache = (CipherCache) this.first;
                if (cipherCache.getCause() != null && ((Throwable) cipherCache).getCause() instanceof EOFException) {
                    ((StringDecoder)((GraphQlClient) this.second).target).logger.debug("WebSocket reached EOF.", null);
                }
                else {
                    ((StringDecoder)((GraphQlClient) this.second).target).logger.debug("WebSocket error.", (Throwable) cipherCache);
                }
                StringDecoder.handleClosed((StringDecoder)((GraphQlClient) this.second).target);
                return;
            }
            case 3: {
                // pendingRetry is cleared before the runnable starts, so code inside it sees no
                // retry pending.
                final RetryScheduler scheduler = (RetryScheduler) this.second;
                scheduler.pendingRetry = null;
                ((Runnable) this.first).run();
                return;
            }
            case 4: {
                final ListenRequest listenRequest = (ListenRequest) this.first;
                ValueEventListener listener = listenRequest.listener;
                final QuerySpec spec = QuerySpec.a(listenRequest.query);
                final Repo repo = (Repo) this.second;
                repo.o(new ListenTask(repo, listener, spec));
                return;
            }
            // While the drag helper reports it is still settling, reposts this same object for the
            // next animation frame on the view in first. The loop stops when continueSettling()
            // returns false or the helper is null.
            case 5: {
                final DragHelper dragHelper = ((SwipeDismissBehavior) this.second).a;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    final WeakHashMap viewRegistry = androidx.core.view.Z_2.a;
                    ViewCompat.postOnAnimation((View) this.first, this);
                }
                return;
            }
            case 6: {
                RemoteSyncTask.launchActivity((RemoteSyncTask) this.second, (String) this.first, HSMainActivity.class);
                return;
            }
            case 7: {
                // Fires the events in list order. Each one is logged first when the HandleStore in
                // second's target has debug logging on.
                for (final Event event : (ArrayList<Event>) this.first) {
                    final HandleStore handleStore = (HandleStore)((GraphQlClient) this.second).target;
                    if (handleStore.logsDebug()) {
                        handleStore.debug("Raising " + event.toString(), null);
                    }
                    event.fire();
                }
                return;
            }
            // Tracks the event named in first with the current user info. If the push token should
            // be synced, it then either sends the stored token with the user data or takes the
            // missing-token path.
            case 8: {
                final UserManager userManager = (UserManager) this.second;
                userManager.eventTracker.track((String) this.first, userManager.currentUserInfo());
                if (userManager.shouldSyncPushToken()) {
                    final String pushToken = ((PreferenceStore) userManager.storage.target).getString("current_push_token");
                    // When IoUtils.isEmpty accepts the stored token as empty, nothing is sent and
                    // handleMissingToken runs instead.
                    if (IoUtils.isEmpty(pushToken)) {
                        userManager.pushManager.handleMissingToken();
                        return;
                    }
                    userManager.pushRegistrar.send(pushToken, userManager.buildUserData(), false, new MultiHandler(userManager, 14));
                    return;
                }
                else {
                    return;
                }
            }
            case 9: {
                // The callback sits in a MultiHandler's target. If that target is null, the
                // Typeface is dropped.
                final FontCallback fontCallback = (FontCallback) ((MultiHandler)this.first).target;
                if (fontCallback != null) {
                    fontCallback.onFontRetrieved((Typeface) this.second);
                }
                return;
            }
            case 10: {
                ((ValueConsumer)this.first).accept(this.second);
                return;
            }
            // Kinds 11, 13 and 14 each detach a text watcher from the field in first. They differ
            // only in which delegate type inside second owns the watcher.
            case 11: {
                final ButtonSizeMapping mapping = (ButtonSizeMapping) ((DetachListener) this.second).delegate;
                ((EditText)this.first).removeTextChangedListener(mapping.textWatcher);
                return;
            }
            // The delegate is told the new popup state before popupShowing is updated, so
            // onPopupStateChanged still sees the previous value in that field.
            case 12: {
                final boolean popupShowing = ((AutoCompleteTextView)this.first).isPopupShowing();
                final ButtonComposables buttonComposables = (ButtonComposables) this.second;
                final ProvisionTask provisionTask = (ProvisionTask) buttonComposables.delegate;
                provisionTask.onPopupStateChanged(popupShowing);
                ((ProvisionTask)buttonComposables.delegate).popupShowing = popupShowing;
                return;
            }
            case 13: {
                final ProvisionTask provisionTask2 = (ProvisionTask) ((DetachListener) this.second).delegate;
                ((AutoCompleteTextView)this.first).removeTextChangedListener(provisionTask2.textWatcher);
                return;
            }
            case 14: {
                final TextFieldDelegate delegate = (TextFieldDelegate)((DetachListener) this.second).delegate;
                ((EditText)this.first).removeTextChangedListener(delegate.textWatcher);
                return;
            }
            // Any Exception from removing the splits is logged under the SplitCompat tag and
            // swallowed; Errors still propagate.
            case 15: {
                try {
                    final AgentReadyListener2 messageBinder = (AgentReadyListener2) this.second;
                    final Set set = (Set) this.first;
                    messageBinder.removeSplits((HashSet<String>) set);
                    return;
                }
                catch (Exception ex) {
                    Log.e("SplitCompat", "Failed to remove from splitcompat storage split that is already installed", (Throwable)ex);
                    return;
                }
            }
            case 16: {
                final int sessionId = ((Task2) this.first).sessionId;
                ((ResultHolder) this.second).complete();
                return;
            }
            // Builds a status bundle with session 0, status 5, error code 0 and zero byte counts.
            // module_names and languages are added only when non-empty, and then the installer's
            // holder is completed.
            case 17: {
                final ResultHolder resultHolder = ((LocalInstaller) this.second).resultHolder;
                final AppController appController = (AppController) this.first;
                final ArrayList moduleNames = (ArrayList) appController.first;
                final ArrayList languages = LocalInstaller.languagesOf((ArrayList)appController.second);
                final Bundle bundle = new Bundle();
                bundle.putInt("session_id", 0);
                bundle.putInt("status", 5);
                bundle.putInt("error_code", 0);
                // Empty lists are left out of the bundle entirely, and any list that is stored is
                // a copy.
                if (!moduleNames.isEmpty()) {
                    bundle.putStringArrayList("module_names", new ArrayList(moduleNames));
                }
                if (!languages.isEmpty()) {
                    bundle.putStringArrayList("languages", new ArrayList(languages));
                }
                bundle.putLong("total_bytes_to_download", 0L);
                bundle.putLong("bytes_downloaded", 0L);
                Task2.fromBundle(bundle);
                resultHolder.complete();
                return;
            }
            case 18: {
                final ResumableContinuationImpl continuation = (ResumableContinuationImpl) (ResumableContinuation) this.first;
                final JobHandleImpl job = (JobHandleImpl) (JobHandle) this.second;
                final androidx.room.u_2 block = new androidx.room.u_2(continuation, job, null);
                BlockingRunner.runBlocking(EmptyCoroutineContext.INSTANCE, block);
                return;
            }
            // The finally calls executor.a() once the runnable ends, whether it returns or throws.
            // A thrown exception still propagates after that call.
            case 19: {
                final E_2 executor = (E_2) this.second;
                try {
                    ((Runnable) this.first).run();
                    return;
                }
                finally {
                    executor.a();
                }
            }
            // Kinds 20 and 21 resume a continuation with Unit on a given dispatcher. They differ
            // only in which field holds the continuation.
            case 20: {
                final TaskDispatcher dispatcher = (TaskDispatcher) this.first;
                final Unit unit = Unit.INSTANCE;
                ((ResumableContinuation)this.second).resumeOn(dispatcher, unit);
                return;
            }
            case 21: {
                final MergeContinuation mergeContinuation = (MergeContinuation) this.second;
                final Unit unit = Unit.INSTANCE;
                ((ResumableContinuation)this.first).resumeOn(mergeContinuation, unit);
                return;
            }
            case 22: {
                final UploadTask uploadTask = (UploadTask) this.second;
                final String bucketName = c.l(uploadTask.f);
                final String objectName = c.k(uploadTask.g);
                final Context applicationContext = uploadTask.a.getApp().getApplicationContext();
                ((NetworkRequest) this.first).n(applicationContext, bucketName, objectName);
                return;
            }
            case 23: {
                // Runs queued tasks, handing over to the dispatcher after 16 of them when it needs a dispatch.
                ConnectionWatcher connectionWatcher;
                // The runnable in first always runs at least once. After each run the next queued
                // task replaces first, and the pass ends when the queue is empty. From the 16th
                // task on, each loop asks isDispatchNeeded. Example: with 20 tasks queued and a
                // dispatch needed, tasks 1 to 16 run here, then this object is dispatched holding
                // task 17.
                do {
                    try {
                        ((Runnable) this.first).run();
                    }
                    catch (Throwable t) {
                        // A throwing task goes to the coroutine exception handler and does not
                        // stop the queue.
                        ExceptionHandling.handleException(EmptyCoroutineContext.INSTANCE, t);
                    }
                    connectionWatcher = (ConnectionWatcher) this.second;
                    final Runnable next = connectionWatcher.nextTask();
                    if (next == null) {
                        return;
                    }
                    this.first = next;
                } while (++kIndex < 16 || !connectionWatcher.dispatcher.isDispatchNeeded(connectionWatcher));
                // first already holds the next task, and kIndex is local, so the dispatched run
                // starts with that task and a fresh count.
                connectionWatcher.dispatcher.dispatch(connectionWatcher, this);
                return;
            }
            // Switches the active user to the map in second, first unregistering the previous user
            // from push when push is registered.
            case 24: {
                final UserManager userManager = ((SupportSession) this.first).userManager;
                // The anonymous user is cleared before the map is checked, so this happens even
                // when the login data is empty or unchanged.
                final boolean shouldClear = ((PreferenceStore) userManager.storage.target).sharedPreferences.getBoolean("clear_anonymous_user", false);
                if (shouldClear) {
                    userManager.clearAnonymousUser();
                    userManager.clearAnonymousUserFlag();
                }
                final Map map = (Map) this.second;
                if (IoUtils.isNullOrEmpty((AbstractMap)map)) {
                    ArrayUtils.log("UsrMngr", "Empty data for user login", null);
                    return;
                }
                final MultiHandler storage = userManager.storage;
                final HashMap activeUser = ArrayUtils.jsonToMap(((PreferenceStore) storage.target).getString("active_user"));
                // A stored user equal to the new map ends the task with no push reset, state
                // clear, listener call or event.
                if (!IoUtils.isNullOrEmpty(activeUser)) {
                    if (activeUser.equals(map)) {
                        return;
                    }
                }
                HashMap previousUser;
                // With no stored active user, the anonymous user's data is what gets unregistered
                // from push.
                if (IoUtils.isNullOrEmpty(activeUser)) {
                    previousUser = userManager.anonymousUserData();
                }
                else {
                    previousUser = activeUser;
                }
                userManager.pushManager.reset();
                if (userManager.isPushRegistered()) {
                    final HashMap unregisterData = userManager.buildUnregisterData(previousUser);
                    userManager.pushRegistrar.send("unreg", unregisterData, true, new MultiHandler(userManager, 14));
                }
                userManager.clearUserState();
                storage.saveStringPref("active_user", new JSONObject(map).toString());
                // The listener is called only if the weak reference still holds it. A kind-8 task
                // then goes to the background executor to track sdkx_login_with_user.
                if (userManager.listenerRef.get() != null) {
                    ((UserChangeListener) userManager.listenerRef.get()).onUserChanged();
                }
                ((TaskExecutor) userManager.executors.background).submit(new MultiTask(8, userManager, false, "sdkx_login_with_user"));
                return;
            }
            case 25: {
                // The callback is held through a WeakReference in the AppController's first field.
                // If it has been collected, the ready WebView is not delivered.
                final WebViewCallback webViewCallback = (WebViewCallback) ((WeakReference) ((AppController) this.second).first).get();
                if (webViewCallback != null) {
                    webViewCallback.onWebViewReady((WebView) this.first);
                }
                return;
            }
            case 26: {
                // With preventNetworkOperations set, a thread policy that crashes the process on
                // network use is installed on the running thread before the runnable starts, and
                // it stays on that thread afterwards. Any Throwable from the runnable goes to
                // errorStrategy instead of propagating.
                final PolicyThreadFactory threadFactory = (PolicyThreadFactory) this.second;
                if (threadFactory.preventNetworkOperations) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) this.first).run();
                    return;
                }
                catch (Throwable t) {
                    threadFactory.errorStrategy.handle(t);
                    return;
                }
            }
            case 27: {
                ((Reporter) this.second).getClass();
                return;
            }
            // Kind 28 is also what the no-argument constructor sets, and that constructor leaves
            // first and second null.
            case 28: {
                ((PhoneAuthProvider.OnVerificationStateChangedCallbacks) this.first).onVerificationFailed((FirebaseException) this.second);
                return;
            }
            // Any kind below 0 or above 28 lands here. It forwards the runnable in first to the
            // executor in the d field of second.
            default: {
                ((TaskExecutor)((com.google.firebase.messaging.v_2) this.second).d).submit((Runnable) this.first);
                return;
            }
        }
    }

    /**
     * Leaves first and second null, so both must be assigned before run() or the casts' targets
     * are null.
     */
    public MultiTask() {
        super();
        this.kind = 28;
    }

    public MultiTask(final int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * The boolean is not stored. Note the argument order here, second before first, the reverse of
     * the three-argument form.
     */
    public MultiTask(final int kind, final Object second, final boolean b, final Object first) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Always builds a kind-16 task, whose run completes the holder in second.
     */
    public MultiTask(final ResultHolder second, final Task2 first, final int n, final int n2) {
        this.kind = 16;
        this.second = second;
        this.first = first;
    }

    /**
     * Always builds a kind-27 task, with the map stored as first.
     */
    public MultiTask(final Reporter second, final String s, final HashMap first) {
        this.kind = 27;
        this.second = second;
        this.first = first;
    }

    /**
     * Always builds a kind-5 task, which reposts itself on the view while the behavior's drag
     * helper settles.
     */
    public MultiTask(final SwipeDismissBehavior second, final View first, final boolean b) {
        this.kind = 5;
        this.second = second;
        this.first = first;
    }
}
