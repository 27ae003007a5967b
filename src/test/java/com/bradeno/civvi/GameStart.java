package com.bradeno.civvi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import app.agent.BaseAgent;
import app.constants.ProfileGateStatus;
import app.discovery.DiscoveryPlacement;
import app.user.UserInfoAgent;
import app.crashreporting.BacktraceCrashReporter;
import app.crashreporting.CrashReporterHolder;
import app.drm.MslAgent;
import backend.BackendServer;
import backend.SigninOperations;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.user.LoginParams;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.service.user.UserAgentCallback;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.games.NetflixGames;
import com.netflix.games.NetflixResult;
import com.netflix.games.player.access.PlayerAccessInfo;
import com.netflix.mediaclient.service.NetflixPlatform;
import com.netflix.mediaclient.service.NetflixPlatformProvider;
import com.netflix.nfgsdk.internal.GameAppContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test helper: the program's start as StartProgram runs it, for start-level tests of every area.
 * Robolectric makes the manifest's Application (Civ6Application, which creates NetflixGames, the
 * platform and its agents) before each test; the SDK's singletons outlive a test, so when the
 * process still holds the SDK an earlier test's Application made, the helper drops it and the
 * Application starts again (onCreate, as at a process start).
 */
public final class GameStart {
    private GameStart() {
    }

    /** The running Application, with an SDK of its own. */
    public static Civ6Application application() {
        Civ6Application app = (Civ6Application) RuntimeEnvironment.getApplication();
        if (NetflixGames.getInstance() == null || GameAppContext.from(app).getContext() != app) {
            restart(app);
        }
        return app;
    }

    /** Starts the Application again (a process start): a fresh SDK, platform and agents. */
    public static Civ6Application restart() {
        Civ6Application app = (Civ6Application) RuntimeEnvironment.getApplication();
        restart(app);
        return app;
    }

    private static void restart(Civ6Application app) {
        {
            NetflixPlatform old = NetflixPlatformProvider.getNetflixPlatform();
            if (old != null) {
                // a new process carries none of the earlier start's work: let its agents end their start first
                awaitAgents(old);
                old.getAgentRegistry().handlerThread.quitSafely();
            }
            clear(NetflixGames.class, "instance");
            clear(NetflixPlatformProvider.class, "platform");
            clear(GameAppContext.class, "instance");
            BacktraceCrashReporter reporter = CrashReporterHolder.instance;
            clear(CrashReporterHolder.class, "instance");
            if (reporter != null) {
                // the earlier start's background work may still tag reports before the new start sets them up
                try {
                    CrashReporterHolder.getInstance().setConfig(reporter.getConfig());
                } catch (kotlin.UninitializedPropertyAccessException notSetUp) {
                    // the earlier start never set its reporter up either
                }
            }
            support.NetflixSession.uninstall();
            StartupActivity.startupBegun = false;
            Civ6Application.lastPlayerId = null;
            shadowOf(app).clearRegisteredReceivers(); // a new process: the earlier start's receivers are gone
            app.onCreate();
        }
    }

    /** The SDK the Application created. */
    public static NetflixGames sdk() {
        application();
        return NetflixGames.getInstance();
    }

    /** The launcher, as Android starts it: created, started, resumed and shown. */
    public static ActivityController<StartupActivity> startup() {
        application();
        return Robolectric.buildActivity(StartupActivity.class).setup();
    }

    /** The startup screen's continue, then the game activity it started, shown and focused. */
    public static ActivityController<Civ6NativeActivity> game() {
        return game(startup().get());
    }

    /** The given startup screen's continue, then the game activity it started. */
    public static ActivityController<Civ6NativeActivity> game(StartupActivity startup) {
        startup.continueButton.performClick();
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !Civ6NativeActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the startup screen did not start the game: " + next);
        }
        ActivityController<Civ6NativeActivity> game = Robolectric.buildActivity(Civ6NativeActivity.class, next).setup();
        game.get().onWindowFocusChanged(true);
        return game;
    }

    /**
     * Waits (running the main thread's queue) until every agent the platform started has reported
     * how its start ended, as the SDK's screens do before they open.
     */
    public static void awaitAgents() {
        application();
        String waiting = awaitAgents(NetflixPlatformProvider.getNetflixPlatform());
        if (!waiting.isEmpty()) {
            throw new AssertionError("agents that did not report their start:" + waiting);
        }
    }

    /** Waits, at most 15 s, until the platform's agents have reported their start; those that did not. */
    private static String awaitAgents(NetflixPlatform platform) {
        // counted rounds, not the clock: this package is instrumented, so its clock is Robolectric's paused one
        int rounds = 750;
        while (true) {
            idle();
            StringBuilder waiting = new StringBuilder();
            for (Object agent : platform.getAgentRegistry().agentList) {
                if (agent instanceof BaseAgent && ((BaseAgent) agent).getInitStatus() == null) {
                    waiting.append(' ').append(agent.getClass().getSimpleName());
                }
            }
            if (waiting.length() == 0 || --rounds < 0) {
                return waiting.toString();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Signs a player in from the program's start through the backend stand-in: the account
     * (if the stand-in does not keep it yet) is seeded with one profile (guid "guid-" + login,
     * player id "player-" + login, name login); then the platform's user agent logs in as the
     * SDK's login dialog makes it (UserAgent.loginUser: the Login operation over the GraphQL
     * agent's MSL session). Returns the profile that is then current. The test class must start
     * the stand-in before the Application ({@code BackendServer.shared()} in @BeforeClass).
     */
    public static UserProfile signIn(BackendServer backend, String login, String password) {
        return signIn(backend, login, password, "guid-" + login, "player-" + login, login);
    }

    /**
     * As {@link #signIn(BackendServer, String, String)}, seeding the account with the given
     * profiles (guid, player id, name triples, see SigninOperations.addAccount). With several
     * profiles none is current after the sign-in: the result is then null (select one next).
     */
    public static UserProfile signIn(BackendServer backend, String login, String password, String... profiles) {
        if (backend.store.get(SigninOperations.ACCOUNTS, login) == null) {
            SigninOperations.addAccount(backend, login, password, profiles);
        }
        Status status = logIn(login, password);
        if (!status.isSucceeded()) {
            throw new AssertionError("the sign-in of " + login + " failed: " + status.getStatusCode() + " " + status.getMessage());
        }
        UserAgent agent = userAgent();
        until(() -> agent.isUserLoggedIn());
        return agent.getCurrentProfile();
    }

    /** Logs in with the user agent as the login dialog does; the status its callback heard. */
    public static Status logIn(String login, String password) {
        UserAgent agent = userAgent();
        if (!((MslAgent) NetflixPlatformProvider.getNetflixPlatform().getServices().getAgent(MslAgent.class)).isReady()) {
            throw new AssertionError("the MSL agent did not start: start BackendServer.shared() in @BeforeClass, before the Application");
        }
        AtomicReference<Status> result = new AtomicReference<>();
        agent.loginUser(new LoginParams(login, password, null, null, true, 0L, null, null, 0), new UserAgentCallback() {
            @Override
            public void onLoginComplete(Status status, String userId, String name) {
                result.set(status);
            }

            @Override
            public void onLogoutComplete(Status status, String message) {
            }

            @Override
            public void onProfileChangeComplete(Status status, String userId, String name, String localizedMessage) {
            }
        });
        until(() -> result.get() != null);
        if (result.get() == null) {
            throw new AssertionError("the sign-in of " + login + " did not end");
        }
        return result.get();
    }

    /** Asks for player access as the game does (the access API's requestPlayerAccess); the answer. */
    public static NetflixResult<PlayerAccessInfo> requestAccess() {
        AtomicReference<NetflixResult<PlayerAccessInfo>> result = new AtomicReference<>();
        sdk().getAccessApi().requestPlayerAccess(result::set);
        until(() -> result.get() != null);
        return result.get();
    }

    /** The game's check of player access (the access API's checkPlayerAccess: checked afresh); the answer. */
    public static NetflixResult<PlayerAccessInfo> checkAccess() {
        AtomicReference<NetflixResult<PlayerAccessInfo>> result = new AtomicReference<>();
        sdk().getAccessApi().checkPlayerAccess(result::set);
        until(() -> result.get() != null);
        return result.get();
    }

    /**
     * Waits until the device settings the program fetched (at its start or after a sign-in) place the
     * games menu before play at {@code placement}, with the profile-gate status {@code gate}.
     */
    public static void awaitDeviceSettings(DiscoveryPlacement placement, ProfileGateStatus gate) {
        UserInfoAgent info = (UserInfoAgent) NetflixPlatformProvider.getNetflixPlatform().getServices().getAgent(UserInfoAgent.class);
        until(() -> info.getUserService().getSettingsProvider().getSettings().snapshot().getDiscoveryPlacement() == placement
                && info.getSettings().getSettings().getGate() == gate);
    }

    /** The platform's user agent, once every agent has reported its start. */
    public static UserAgent userAgent() {
        awaitAgents();
        return (UserAgent) NetflixPlatformProvider.getNetflixPlatform().getServices().getAgent(UserAgent.class);
    }

    /** Runs the main thread's queue (where Volley and Dispatchers.Main deliver) until done, at most 15 s. */
    public static void until(java.util.function.BooleanSupplier done) {
        int rounds = 750;
        while (true) {
            idle();
            if (done.getAsBoolean() || --rounds < 0) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The device's network: its active network has internet access when connected, else none. */
    public static void online(boolean connected) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (connected) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), caps);
    }

    /** Runs what is queued on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clear(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
