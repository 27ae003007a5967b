package com.netflix.games;

import android.app.Application;

import app.activity.AccessStateListener;
import app.activity.ServiceContainer;

import com.netflix.games.player.access.EventHandler;

/**
 * The SDK's entry point for the game: created once by the game's Application, it builds the
 * ServiceContainer (which creates the platform and its agents) and hands out the clients that the
 * container builds. The game's EventHandler is told of player access changes and of the SDK's UI
 * being shown and hidden.
 */
public final class NetflixGames {
    private static volatile NetflixGames instance;

    private final ServiceContainer container;
    private final EventHandler eventHandler;

    private NetflixGames(ServiceContainer container, EventHandler eventHandler) {
        this.container = container;
        this.eventHandler = eventHandler;
    }

    /** The SDK, or null before the game's Application has created it. */
    public static NetflixGames getInstance() {
        return instance;
    }

    public static synchronized NetflixGames initialize(Application application, EventHandler eventHandler) {
        if (instance == null) {
            ServiceContainer container = new ServiceContainer(application);
            container.getGameAppContext().getPlayerAccessRegistry().getListeners().add(eventHandler);
            container.getPlatform().registerListener(new AccessStateListener(container));
            // the notifications client listens for sign-ins from the start: a stored push token is registered again
            container.getNotificationsClient();
            instance = new NetflixGames(container, eventHandler);
        }
        return instance;
    }

    /** Hidden-string holder: hands its input back unchanged. */
    public static String decode(String value) {
        return value;
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    public com.netflix.games.player.access.AccessApi getAccessApi() {
        return (com.netflix.games.player.access.AccessApi) container.getUserAgentClient();
    }

    public com.netflix.games.player.profiles.ProfilesApi getProfilesApi() {
        return container.getProfilesClient();
    }

    public com.netflix.games.performance.crashreporting.CrashReportingClientImpl getCrashReportingApi() {
        return container.getCrashReportingClient();
    }

    public app.achievements3.ClientWrapper getAchievementApi() {
        return container.getContentClient();
    }

    public com.netflix.games.progression.stats.StatsApi getStatsApi() {
        return container.getContentFactory();
    }

    public com.netflix.games.storage.blobs.BlobStoreApi getBlobStoreApi() {
        return container.getAgentClient();
    }

    public com.netflix.games.leaderboards.internal.LeaderboardsClientImpl getLeaderboardsApi() {
        return container.getLeaderboardsClient();
    }

    public com.netflix.games.messaging.notifications.NotificationsApi getNotificationsApi() {
        return container.getNotificationsClient();
    }

    public com.netflix.games.messaging.deeplinks.DeepLinksApi getDeepLinksApi() {
        return container.getDeepLinksClient();
    }

    public com.netflix.games.performance.telemetry.TelemetryClientImpl getTelemetryApi() {
        return container.getTelemetryClient();
    }
}
