package com.netflix.mediaclient.service;

import app.agent.AgentRegistry;

import com.netflix.nfgsdk.internal.GameAppContext;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.ArrayList;
import java.util.List;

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
    }

    void start() {
        registry.startAll(createAgents());
    }

    /** The agents, in start order. */
    private List<Agent> createAgents() {
        List<Agent> agents = new ArrayList<>();
        return agents;
    }

    public GameAppContext getGameAppContext() {
        return gameAppContext;
    }

    public PlatformClientContext getClientContext() {
        return clientContext;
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
}
