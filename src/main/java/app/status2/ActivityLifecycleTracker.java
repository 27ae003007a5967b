/*
 * Tracks the application's started and resumed activities, and registers itself for lifecycle
 * callbacks when constructed. A set of activity hash codes detects the move from no started
 * activities to one and back, and those moves fire onForeground and onBackground on the registered
 * ForegroundListeners. A separate count of started SdkBaseActivity instances resumes or pauses the
 * GameplayTracker of each ButtonSize in profileListeners when the first SDK activity starts or the
 * last one stops. onActivityResumed keeps a weak reference to the current activity and hands it to
 * each resume listener.
 */
package app.status2;

import android.app.Activity;

import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.ui.NetflixActivityStateManager;
import com.netflix.mediaclient.ui.SdkBaseActivity;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import app.gamepad.ButtonSize;
import app.gamepad.GameplayTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class ActivityLifecycleTracker extends ActivityLifecycleAdapter {
    /**
     * Log texts and the tag are computed once at class load by CodedStatus.decodeString and are
     * only passed to the logger.
     */
    public static String startedMessage = CodedStatus.decodeString("");
    public static String allStoppedMessage = CodedStatus.decodeString("");
    public static String firstStartMessage = CodedStatus.decodeString("");
    public static String listenerCallbackMessage = CodedStatus.decodeString("");
    public static String nonFirstActivityMessage = CodedStatus.decodeString("");
    public static String nonLastActivityMessage = CodedStatus.decodeString("");
    public static String stillActiveMessage = CodedStatus.decodeString("");
    public static String pausedPrefix = CodedStatus.decodeString("");
    public static String alreadyStartedMessage = CodedStatus.decodeString("");
    public static String sdkStartPrefix = CodedStatus.decodeString("");
    public static String sdkStopPrefix = CodedStatus.decodeString("");
    public static String logTag = CodedStatus.decodeString("");
    public static String stoppedMessage = CodedStatus.decodeString("");
    public static String firstVisibleMessage = CodedStatus.decodeString("");
    public static String resumedPrefix = CodedStatus.decodeString("");
    public static String constructorMessage = CodedStatus.decodeString("");
    public static String sdkNestedMessage = CodedStatus.decodeString("");
    public static String hasActivitiesMessage = CodedStatus.decodeString("");
    public static String lastVisibleMessage = CodedStatus.decodeString("");
    public static String resumedMessage = CodedStatus.decodeString("");

    /**
     * Starts at 1, rises on each resume and falls on each pause, so a matched resume/pause pair
     * leaves it unchanged.
     */
    public final AtomicInteger resumeCount = new AtomicInteger(1);
    /**
     * Stores boxed activity.hashCode() values rather than activities, so no activity is kept
     * alive. Activities with equal hash codes count as one entry.
     */
    public final HashSet startedActivityHashes = new HashSet();
    /**
     * Rises in onActivityStarted and falls in onActivityStopped for SdkBaseActivity instances.
     * Only the moves between 0 and 1 act on trackers.
     */
    public final AtomicInteger sdkActivityCount = new AtomicInteger();
    /**
     * Synchronized list. The callbacks hold its lock while iterating, because a synchronized
     * wrapper does not lock iteration by itself.
     */
    public final List listeners = Collections.synchronizedList(new ArrayList());
    /**
     * Elements are cast to AgentReadyListener2 on each resume, so only that type may be added.
     */
    public final Set resumeListeners = Collections.synchronizedSet(new HashSet());
    /**
     * Elements are cast to ButtonSize, and their tracker field is driven by the SDK start and stop
     * paths.
     */
    public final List profileListeners = Collections.synchronizedList(new ArrayList());

    /**
     * Null until the first resume. A weak reference lets a finished activity be collected.
     */
    public WeakReference activityRef;

    /**
     * The context's Android context must be an Application, otherwise the cast throws
     * ClassCastException and nothing is registered.
     */
    public ActivityLifecycleTracker(final PlatformClientContext context) {
        super();
        String decoded = constructorMessage;
        Log.debug(logTag, decoded);
        ((android.app.Application) context.getAndroidContext()).registerActivityLifecycleCallbacks(this);
    }

    /**
     * Returns null before any activity has resumed or after the last resumed one has been
     * collected.
     */
    public final Activity getCurrentActivity() {
        Activity activity = null;
        final WeakReference reference = this.activityRef;
        if (reference != null) {
            activity = (Activity) reference.get();
        }
        return activity;
    }

    public final void addListener(final ForegroundListener foregroundListener) {
        // Duplicates are rejected by equals, so adding the same listener twice leaves a single
        // entry.
        if (!this.listeners.contains(foregroundListener)) {
            this.listeners.add(foregroundListener);
        }
    }

    /** Registers a listener of the app going to the foreground and the background (as {@link #addListener}). */
    public final void register(final ForegroundListener foregroundListener) {
        addListener(foregroundListener);
    }

    /** Runs callback each time the app comes back to the foreground (e.g. to re-check player access). */
    public final void post(final kotlin.jvm.functions.Function0<kotlin.Unit> callback) {
        // Each call adds a new anonymous adapter that does not override equals, so posting the
        // same callback twice makes it run twice per foreground move. onBackground stays empty.
        addListener(new ForegroundListenerAdapter() {
            @Override
            public void onForeground() {
                callback.invoke();
            }
        });
    }

    public final boolean hasStartedActivities() {
        // Also logs the result. The start and stop paths call this after changing the set.
        boolean has = this.startedActivityHashes.size() > 0;
        final Object[] args = new Object[]{has};
        final String tag = logTag;
        final String message = hasActivitiesMessage;
        Log.debug(tag, message, args);
        return has;
    }

    @Override
    public final void onActivityPaused(final Activity activity) {
        super.onActivityPaused(activity);
        final StringBuilder builder = new StringBuilder();
        final String prefix = pausedPrefix;
        final Class cls = activity.getClass();
        final String name = cls.getCanonicalName();
        final String msg = builder
                .append(prefix)
                .append(name)
                .toString();
        Log.verbose(logTag, msg);
        // Only the resume counter changes here. The foreground and background logic lives in the
        // start and stop callbacks.
        this.resumeCount.decrementAndGet();
    }

    @Override
    public final void onActivityResumed(final Activity activity) {
        super.onActivityResumed(activity);
        final AtomicInteger count = this.resumeCount;
        count.incrementAndGet();
        final WeakReference weakRef = new WeakReference(activity);
        // The reference is stored before the listeners run, so getCurrentActivity inside the loop
        // returns this activity.
        this.activityRef = weakRef;
        final String msg = resumedMessage;
        Log.debug(logTag, msg);
        final Set resumeListeners = this.resumeListeners;
        // Iteration holds the set's lock so concurrent add or remove calls cannot break the loop.
        synchronized (resumeListeners) {
            for (Object object : resumeListeners) {
                final AgentReadyListener2 listener = (AgentReadyListener2) object;
                Activity onAgentReady = this.getCurrentActivity();
                if (onAgentReady != null) {
                    listener.onAgentReady(onAgentReady);
                }
            }
        }
        final StringBuilder builder = new StringBuilder();
        final String prefix = resumedPrefix;
        final String canonical = activity.getClass().getCanonicalName();
        final String message = builder.append(prefix).append(canonical).toString();
        Log.verbose(logTag, message);
    }

    @Override
    public final void onActivityStarted(final Activity activity) {
        final String tag = logTag;
        final String logMsg = startedMessage;
        final Object[] args = new Object[]{activity.getClass().getCanonicalName()};
        Log.info(tag, logMsg, args);
        // A repeated start for a hash already in the set only logs and returns, skipping both SDK
        // counting and listener notification.
        final boolean contains = this.startedActivityHashes.contains(activity.hashCode());
        boolean flag = false;
        if (contains) {
            final String logMsg2 = alreadyStartedMessage;
            Object[] args2 = new Object[]{activity.getClass().getCanonicalName()};
            Log.info(logTag, logMsg2, args2);
            return;
        } else {
            final boolean isSdkActivity = activity instanceof SdkBaseActivity;
            if (isSdkActivity) {
                final StringBuilder sdkBuilder = new StringBuilder();
                final String sdkTag = sdkStartPrefix;
                final int sdkCount = this.sdkActivityCount.get();
                final String sdkMsg = sdkBuilder.append(sdkTag).append(sdkCount).toString();
                Log.debug(logTag, sdkMsg);
                // The count is read before the increment. Only the start that takes it from 0 to 1
                // resumes trackers: with count 0 the trackers resume, and with count 1 only the
                // nested message is logged.
                final int currentSdkCount = this.sdkActivityCount.get();
                boolean hasActiveSdkActs = false;
                if (currentSdkCount > 0) {
                    hasActiveSdkActs = true;
                }
                this.sdkActivityCount.incrementAndGet();
                if (hasActiveSdkActs) {
                    final String hasActiveSdkMsg = sdkNestedMessage;
                    Log.debug(logTag, hasActiveSdkMsg);
                } else {
                    final String firstStartMsg = firstStartMessage;
                    Log.debug(logTag, firstStartMsg);
                    // First SDK activity started: resume the trackers that are ready
                    for (Object profileObj : this.profileListeners) {
                        final GameplayTracker tracker = ((ButtonSize) profileObj).tracker;
                        // The profile state is refreshed first. A tracker is unpaused and resumed
                        // only if it is ready and its profile is activated. Either way
                        // inForeground becomes true, which the stop path checks.
                        tracker.profileActivated = tracker.userAgent.isCurrentProfileActivated();
                        if (tracker.ready.get() && tracker.profileActivated) {
                            tracker.paused.set(false);
                            tracker.resume(ButtonSize.resumeReason);
                        } else {
                            final Object[] trackerArgs = new Object[]{tracker.inForeground};
                            Log.debug(ButtonSize.logTag, ButtonSize.skipResumeMessage, trackerArgs);
                        }
                        tracker.inForeground = true;
                    }
                }
            }
            // Measured before adding the hash, so flag is true only for the activity that takes
            // the set from empty to one entry.
            final int startedCount = this.startedActivityHashes.size();
            if (startedCount <= 0) {
                flag = true;
            }
            final int hash = activity.hashCode();
            this.startedActivityHashes.add(hash);
            if (flag) {
                final String firstVisibleMsg = firstVisibleMessage;
                Log.debug(logTag, firstVisibleMsg);
                // True here because the hash was just added. The call also logs the count check.
                if (hasStartedActivities()) {
                    final List listeners = this.listeners;
                    synchronized (listeners) {
                        for (Object f : this.listeners) {
                            ((ForegroundListener) f).onForeground();
                        }
                    }
                }
            } else {
                final String nonFirstActivityMsg = nonFirstActivityMessage;
                Log.debug(logTag, nonFirstActivityMsg);
            }
            // Every non-duplicate start is reported to the state manager, after any foreground
            // notification.
            final NetflixActivityStateManager stateManager = NetflixActivityStateManager.INSTANCE;
            stateManager.onAnyActivityStart(activity);
        }
    }

    @Override
    public final void onActivityStopped(final Activity activity) {
        final String tag = logTag;
        final String msg = stoppedMessage;
        final Object[] args = new Object[]{activity.getClass().getCanonicalName()};
        Log.info(tag, msg, args);
        final boolean isSdkActivity = activity instanceof SdkBaseActivity;
        if (isSdkActivity) {
            final StringBuilder builder = new StringBuilder();
            final String sdkTag = sdkStopPrefix;
            final int sdkCount = this.sdkActivityCount.get();
            final String sdkMsg = builder.append(sdkTag).append(sdkCount).toString();
            Log.debug(logTag, sdkMsg);
            final AtomicInteger remCount = this.sdkActivityCount;
            // The decremented count decides the branch. Above 0, another SDK activity is still
            // started and the trackers are left alone. At 0 or below, every tracker is visited.
            remCount.decrementAndGet();
            final AtomicInteger checkCount = this.sdkActivityCount;
            final int count2 = checkCount.get();
            if (count2 > 0) {
                final String stillActiveMsg = stillActiveMessage;
                Log.warn(logTag, stillActiveMsg);
            } else {
                final String allStoppedMsg = allStoppedMessage;
                Log.debug(logTag, allStoppedMsg);
                // Last SDK activity stopped: pause the trackers that were in the foreground
                for (Object profileObj : this.profileListeners) {
                    final GameplayTracker tracker = ((ButtonSize) profileObj).tracker;
                    tracker.profileActivated = tracker.userAgent.isCurrentProfileActivated();
                    final AtomicBoolean paused = tracker.paused;
                    final AtomicBoolean ready = tracker.ready;
                    final Object[] stateArgs = new Object[]{
                            tracker.inForeground, paused.get(), tracker.profileActivated, ready.get()};
                    Log.debug(ButtonSize.logTag, ButtonSize.stopStateMessage, stateArgs);
                    if (tracker.inForeground) {
                        // getAndSet runs first, so the tracker is marked paused on every pass.
                        // pause is called only if it was not already paused, its profile is
                        // activated and ready is false.
                        if (!paused.getAndSet(true) && tracker.profileActivated && !ready.get()) {
                            tracker.pause(ButtonSize.pauseReason);
                        } else {
                            final UserAgent userAgent = tracker.userAgent;
                            final Object[] userArgs = new Object[]{
                                    userAgent.isUserLoggedIn(), userAgent.isCurrentProfileActivated()};
                            Log.debug(ButtonSize.logTag, ButtonSize.skipPauseMessage, userArgs);
                        }
                    } else {
                        Log.debug(ButtonSize.logTag, ButtonSize.notForegroundMessage);
                    }
                    // Cleared for every visited tracker, so the next first SDK start sets it
                    // again.
                    tracker.inForeground = false;
                }
            }
        }
        // Read before the removal. With set {A, B}, stopping A leaves one entry and notifies
        // nobody, and stopping B then empties the set and fires onBackground. If the set was
        // already empty, only the other message is logged.
        final boolean hasActiveActs = this.startedActivityHashes.size() > 0;
        final int hash = activity.hashCode();
        this.startedActivityHashes.remove(hash);
        if (hasActiveActs) {
            final String lastVisibleMsg = lastVisibleMessage;
            Log.debug(logTag, lastVisibleMsg);
            if (!this.hasStartedActivities()) {
                final List listeners = this.listeners;
                // Each listener is logged by simple class name and notified while the list's lock
                // is held.
                synchronized (listeners) {
                    for (Object listenerObj : this.listeners) {
                        ForegroundListener listener = (ForegroundListener) listenerObj;
                        final String listenerTag = logTag;
                        final String listenerMsg = listenerCallbackMessage;
                        final Class listenerClass = listener.getClass();
                        final String simpleName = listenerClass.getSimpleName();
                        final Object[] listenerArgs = new Object[]{simpleName};
                        Log.debug(listenerTag, listenerMsg, listenerArgs);
                        listener.onBackground();
                    }
                }
            }
        } else {
            final String nonLastActivityMsg = nonLastActivityMessage;
            Log.debug(logTag, nonLastActivityMsg);
        }
    }
}
