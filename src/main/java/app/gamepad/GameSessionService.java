package app.gamepad;

import android.util.Log;

import app.agent.BaseAgent;
import app.crashreporting.CrashReporterHolder;
import app.crashreporting.CrashReportingSetup;
import app.status2.StatusConstants;

import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.List;

import session.SessionIds;

/**
 * The game-session agent: owns the game session (its id, play time, stored across restarts) that
 * the SDK's events carry, and sets up crash reporting when it starts.
 */
public class GameSessionService extends BaseAgent implements SessionIds, ConfigStore {
    private static final String TAG = "nf_game_session";

    private final SessionTracker tracker;
    private volatile AgentSession agentSession;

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
        updateStatus(StatusConstants.STARTED);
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
