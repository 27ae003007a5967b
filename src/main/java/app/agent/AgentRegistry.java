package app.agent;

import com.netflix.mediaclient.service.Agent;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.List;

/**
 * Creates nothing itself: the platform hands it the agents in start order; it registers each,
 * attaches it to this container and starts it, in that order.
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
        for (Agent agent : startOrder) {
            if (agent instanceof BaseAgent) {
                ((BaseAgent) agent).init(this);
            }
        }
    }
}
