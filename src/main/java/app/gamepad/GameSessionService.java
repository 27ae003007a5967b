package app.gamepad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.agent.BaseAgent;
import app.crashreporting.CrashReporterHolder;
import app.crashreporting.CrashReportingSetup;
import app.notification.PlayerAccessNotifier;
import app.status2.StatusConstants;

import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.service.AgentReadyListener;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.List;

import session.SessionIds;

/**
 * The game-session agent: owns the game session (its id, play time, stored across restarts) that
 * the SDK's events carry, and sets up crash reporting when it starts. Gameplay is tracked while a
 * profile is active: once the user agent is ready, a GameplayTracker is made when a profile is (or
 * becomes, on a player-access change) active, which starts gameplay if the game is in the
 * foreground; when the player signs out, the gameplay under way is stopped.
 */
public class GameSessionService extends BaseAgent implements SessionIds, ConfigStore {
    private static final String TAG = "nf_game_session";

    private final SessionTracker tracker;
    private volatile AgentSession agentSession;
    private volatile GameplayTracker gameplayTracker;

    public GameSessionService(PlatformClientContext context, List<?> dependencies) {
        super(context, dependencies);
        this.tracker = new SessionTracker(context.getAndroidContext());
    }

    @Override
    protected void start() {
        ClientFactory factory = new ClientFactory(context, getAgentProvider(), tracker);
        agentSession = new AgentSession(factory);
        tracker.getSessionToken();
        factory.save();
        boolean sending = CrashReportingSetup.install(appContext, CrashReporterHolder.getInstance());
        Log.d(TAG, "game session " + factory.getSession().getId() + ", crash reports sent: " + sending);
        followPlayerWhenReady();
        updateStatus(StatusConstants.STARTED);
    }

    private void followPlayerWhenReady() {
        Agent agent = getAgentProvider().getAgent(UserAgent.class);
        if (!(agent instanceof BaseAgent)) {
            Log.w(TAG, "no user agent: gameplay is not tracked");
            return;
        }
        ((BaseAgent) agent).addListener(new AgentReadyListener() {
            @Override
            public void onReady(Agent ready) {
                final UserAgent userAgent = (UserAgent) ready;
                IntentFilter changes = new IntentFilter(appContext.getPackageName() + PlayerAccessNotifier.ACTION_ACCESS_CHANGED);
                ContextCompat.registerReceiver(appContext, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        followPlayer(userAgent);
                    }
                }, changes, ContextCompat.RECEIVER_NOT_EXPORTED);
                followPlayer(userAgent);
            }

            @Override
            public void onFailed() {
                Log.w(TAG, "the user agent did not start: gameplay is not tracked");
            }
        });
    }

    /** Makes the gameplay tracker when a profile is active; stops its gameplay when none is any more. */
    synchronized void followPlayer(UserAgent userAgent) {
        GameplayTracker current = gameplayTracker;
        if (userAgent.isCurrentProfileActivated()) {
            if (current == null) {
                gameplayTracker = new GameplayTracker(getAgentProvider(), tracker, new ControllerMonitor());
            }
        } else if (current != null) {
            if (current.getPlaying().get()) {
                current.stopGameplay(ButtonSize.pauseReason);
            }
            current.getAppState().profileListeners.removeIf(entry -> ((ButtonSize) entry).tracker == current);
            gameplayTracker = null;
        }
    }

    /** The gameplay tracker of the active profile, or null while none is active. */
    public GameplayTracker getGameplayTracker() {
        return gameplayTracker;
    }

    @Override
    public String getAgentName() {
        return "game_session";
    }

    /** The platform context the agent was made with. */
    public PlatformClientContext getController() {
        return context;
    }

    public AgentSession getAgentSession() {
        return agentSession;
    }

    public SessionTracker getSessionTracker() {
        return tracker;
    }

    @Override
    public String getSessionToken() {
        String token = tracker.getSessionToken();
        AgentSession session = agentSession;
        if (session != null && session.delegate instanceof ClientFactory) {
            ((ClientFactory) session.delegate).save();
        }
        return token;
    }
}
