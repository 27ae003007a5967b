package com.netflix.mediaclient.service;

import app.agent.AccountListener;
import app.agent.AgentRegistry;
import app.agent.BaseAgent;
import app.agent.SdkAgent;
import app.device.NgpDeviceAuthAgent;
import app.drm.MslAgent;
import app.request.GraphQlAgent;
import app.user.UserInfoAgent;
import app.drm2.DrmErrorHandler;
import app.gamepad.GameSessionService;
import app.obvira.ObviRaImpl;
import app.status2.ActivityLifecycleTracker;

import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.android.app.NetflixStatus;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.service.user.UserAgentImpl;
import com.netflix.nfgsdk.internal.GameAppContext;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

/**
 * The SDK's platform: one per process, made by NetflixPlatformProvider. It owns the agent registry
 * and starts the agents in order when it is created.
 */
public final class NetflixPlatform {
    private final GameAppContext gameAppContext;
    private final PlatformClientContext clientContext;
    private final AgentRegistry registry;

    NetflixPlatform(GameAppContext gameAppContext) {
        this.gameAppContext = gameAppContext;
        this.clientContext = new PlatformClientContext(gameAppContext.getContext());
        this.registry = new AgentRegistry(clientContext);
        registry.statusReporter = new ActivityLifecycleTracker(clientContext);
    }

    void start() {
        registry.startAll(createAgents());
    }

    /** The agents, in start order. */
    private List<Agent> createAgents() {
        List<Agent> agents = new ArrayList<>();
        agents.add(new ObviRaImpl(clientContext, registry));
        agents.add(new GameSessionService(clientContext, Collections.emptyList()));
        DrmErrorHandler drmErrors = new DrmErrorHandler(gameAppContext.getContext());
        agents.add(new NgpDeviceAuthAgent(clientContext, Collections.emptyList(), drmErrors, Dispatchers.getIO()));
        agents.add(new MslAgent(clientContext, drmErrors, Collections.emptyList()));
        agents.add(new GraphQlAgent(clientContext, Collections.emptyList(), new platform.PlatformConfig()));
        agents.add(new UserAgentImpl(clientContext, Collections.emptyList()));
        agents.add(new UserInfoAgent(clientContext, new ArrayList<>()));
        agents.add(new app.agent2.Agent2(clientContext, new app.agent2.AgentConfig(), Collections.emptyList()));
        agents.add(new SdkAgent(clientContext, Collections.emptyList()));
        return agents;
    }

    /** Tells listener once when the user agent is ready, or that it failed or is missing. */
    public void registerListener(final AccountListener listener) {
        final Agent agent = registry.getAgent(UserAgent.class);
        if (!(agent instanceof BaseAgent)) {
            listener.onFailure(new NetflixStatus(StatusCode.USER_AGENT_UNAVAILABLE));
            return;
        }
        final BaseAgent userAgent = (BaseAgent) agent;
        userAgent.addListener(new AgentReadyListener() {
            @Override
            public void onReady(Agent ready) {
                listener.onUserAgentAvailable((UserAgent) ready);
            }

            @Override
            public void onFailed() {
                listener.onFailure(userAgent.getInitStatus());
            }
        });
    }

    private final java.util.Set<AccountListener> callbacks = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** As registerListener, for a caller that may give up ({@link #unregisterCallback}): a dropped listener hears nothing. */
    public void registerCallback(final AccountListener listener) {
        callbacks.add(listener);
        registerListener(new AccountListener() {
            @Override
            public void onUserAgentAvailable(UserAgent agent) {
                if (callbacks.remove(listener)) listener.onUserAgentAvailable(agent);
            }

            @Override
            public void onFailure(com.netflix.mediaclient.android.app.Status status) {
                if (callbacks.remove(listener)) listener.onFailure(status);
            }
        });
    }

    /** Drops a listener given to {@link #registerCallback}. */
    public void unregisterCallback(final AccountListener listener) {
        callbacks.remove(listener);
    }

    /**
     * Asks for player access: the listener hears once that the user agent is ready (the platform
     * has started and can tell who is signed in), or why it failed.
     */
    public void requestPlayerAccess(AccountListener listener) {
        registerListener(listener);
    }

    /** True once the user agent has started. */
    public boolean isReady() {
        final Agent agent = registry.getAgent(UserAgent.class);
        return agent instanceof BaseAgent && ((BaseAgent) agent).isReady();
    }

    /** The platform's services: the agent registry (agents by type, the shared store, the handler thread). */
    public AgentRegistry getServices() {
        return registry;
    }

    public GameAppContext getGameAppContext() {
        return gameAppContext;
    }

    public PlatformClientContext getClientContext() {
        return clientContext;
    }

    /** The agent registry under the shrinker's name (the achievement notifications read it so). */
    public AgentRegistry getB_2() {
        return getAgentProvider();
    }

    public AgentRegistry getAgentProvider() {
        return registry;
    }

    public AgentRegistry agent() {
        return registry;
    }

    public AgentRegistry getAgentContainer() {
        return registry;
    }

    public AgentRegistry getAgentRegistry() {
        return registry;
    }

    public AgentRegistry getServiceRegistry() {
        return registry;
    }

    /** The platform's lifecycle monitor: the agent registry, which keeps the activity tracker. */
    public AgentRegistry getLifecycleMonitor() {
        return registry;
    }
}
