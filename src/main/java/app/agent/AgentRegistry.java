package app.agent;

import android.os.Handler;

import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.service.AgentReadyListener;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.List;

/**
 * Creates nothing itself: the platform hands it the agents in start order; it registers each,
 * then attaches and starts them one after the other: an agent starts once the one before it has
 * reported how its start ended (ready or failed), since each may need the ones before it (the MSL
 * agent needs the device-auth agent's DRM session, the user agent the MSL agent's store). Agents
 * that report during their start are followed at once, on the calling thread; after one that
 * reports later, the start goes on on the agents' thread. An agent whose start throws is reported
 * failed (INIT_FAILED) and the start goes on.
 */
public class AgentRegistry extends AgentProvider {
    private static PlatformClientContext platformClientContext;

    public AgentRegistry(PlatformClientContext context) {
        platformClientContext = context;
    }

    public static PlatformClientContext getPlatformClientContext() {
        return platformClientContext;
    }

    public void startAll(List<? extends Agent> startOrder) {
        for (Agent agent : startOrder) {
            register(agent);
        }
        startFrom(startOrder, 0);
    }

    private void startFrom(final List<? extends Agent> startOrder, int index) {
        for (int i = index; i < startOrder.size(); i++) {
            Agent agent = startOrder.get(i);
            if (!(agent instanceof BaseAgent)) {
                continue;
            }
            BaseAgent baseAgent = (BaseAgent) agent;
            try {
                baseAgent.init(this);
            } catch (RuntimeException e) {
                Log.w("nf_agent", e, "agent start failed: ", baseAgent.getAgentName());
                baseAgent.completeInit(app.status2.StatusConstants.INIT_FAILED);
            }
            if (baseAgent.getInitStatus() == null) {
                final int next = i + 1;
                baseAgent.addListener(new AgentReadyListener() {
                    @Override
                    public void onReady(Agent ready) {
                        continueLater(startOrder, next);
                    }

                    @Override
                    public void onFailed() {
                        Log.w("nf_agent", "agent failed to start: " + baseAgent.getAgentName());
                        continueLater(startOrder, next);
                    }
                });
                return;
            }
        }
    }

    private void continueLater(final List<? extends Agent> startOrder, final int next) {
        if (next >= startOrder.size()) {
            return;
        }
        android.os.Looper looper = handlerThread.getLooper();
        if (looper == null) {
            return; // the platform's agent thread has ended (the process is going away)
        }
        new Handler(looper).post(() -> startFrom(startOrder, next));
    }
}
