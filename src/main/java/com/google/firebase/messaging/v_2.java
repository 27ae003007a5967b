package com.google.firebase.messaging;

import app.crashconfig.CrashConfigStore;
import app.gamepad.GameSessionService;

import com.netflix.nfgsdk.internal.GameAppContext;

/**
 * A shrinker-merged class (several unrelated roles share this name). Role served here: the
 * duplicate-name tracker of a CBOR write context (stand-for Jackson's DupDetector): the first
 * name {@code b_2}, the second name {@code d} and the set {@code e} of names seen after those;
 * {@link #u} makes a fresh tracker for a nested context. Other roles add their own constructors
 * and members.
 */
public class v_2 {
    public Object b_2;
    public Object d;
    public Object e;

    public v_2() {
    }

    // Role: the upload batch of a profile's stats (what StatsFetchAllCoroutine sends): b_2 the operation,
    // c_2 the user agent it is sent through, d the stats, e the request.
    public v_2(com.netflix.mediaclient.service.user.UserAgent userAgent, java.util.List stats, String profileGuid) {
        this.b_2 = statsapi.StatsRequest.OPERATION;
        this.c_2 = userAgent;
        this.d = stats;
        this.e = new statsapi.StatsRequest(stats);
    }

    /** A fresh tracker for a nested context. */
    public v_2 u() {
        return new v_2();
    }

    // Role: the telemetry client's context (its logger, the crash-config store, the game-session
    // agent whose session id the events carry, and the game's app context).
    public com.netflix.games.util.Logger telemetryLogger;
    public CrashConfigStore configStore;
    public GameSessionService gameSession;
    public GameAppContext gameAppContext;

    public v_2(com.netflix.games.util.Logger telemetryLogger, CrashConfigStore configStore,
               GameSessionService gameSession, GameAppContext gameAppContext) {
        this.telemetryLogger = telemetryLogger;
        this.configStore = configStore;
        this.gameSession = gameSession;
        this.gameAppContext = gameAppContext;
    }

    // Role: the cloud-save request queue (its members are in app/alrenex/RequestQueue.kt): b_2 the context,
    // c_2 the key provider of its database's passphrase, d the lock that guards opening it, e the open
    // RequestDatabase.
    public Object c_2;

    // Role: a Firebase component made by the transport runtime's factory (ServiceFactory kind 0):
    // two dependency providers, a dependency that may arrive later, and the executor it works on.
    public com.google.firebase.inject.Provider firstProvider;
    public com.google.firebase.inject.Provider secondProvider;
    public deferred.DeferredProvider deferred;
    public java.util.concurrent.Executor executor;

    public v_2(com.google.firebase.inject.Provider firstProvider, com.google.firebase.inject.Provider secondProvider,
               deferred.DeferredProvider deferred, java.util.concurrent.Executor executor) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.deferred = deferred;
        this.executor = executor;
    }

    // Role: a stats batch submission (stats.StatsFetchAllCoroutine): b_2 the operation name, c_2 the user agent whose
    // GraphQL repository sends it, d the stats (com.netflix.games.progression.stats.db.Stat), e the StatsRequest.

    /** The stats of [batch] whose ids the backend accepted. */
    public static java.util.List<com.netflix.games.progression.stats.db.Stat> q(v_2 batch, java.util.List<?> acceptedIds) {
        java.util.List<com.netflix.games.progression.stats.db.Stat> accepted = new java.util.ArrayList<>();
        for (Object item : (java.util.List<?>) batch.d) {
            com.netflix.games.progression.stats.db.Stat stat = (com.netflix.games.progression.stats.db.Stat) item;
            if (acceptedIds.contains(stat.getId())) {
                accepted.add(stat);
            }
        }
        return accepted;
    }
}
