package app.agent;

import android.content.Context;

import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.service.AgentReadyListener;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.ArrayList;
import java.util.List;

/**
 * An agent's life: the registry attaches it to the container (attachAgent), then calls
 * initialize, launchJobs and start. The agent reports the outcome once (completeInit,
 * initCompleted or updateStatus); listeners added before or after hear it once.
 */
public abstract class BaseAgent implements Agent {
    protected final PlatformClientContext context;
    public final Context appContext;
    public final List<?> dependencies;
    private AgentContainer container;
    private Status initStatus;
    private final List<AgentReadyListener> listeners = new ArrayList<>();

    protected BaseAgent(PlatformClientContext context, List<?> dependencies) {
        this.context = context;
        this.appContext = context.getAndroidContext();
        this.dependencies = dependencies;
    }

    final void init(AgentContainer container) {
        attachAgent(container);
        try {
            initialize();
            launchJobs();
            start();
        } catch (RuntimeException e) {
            Log.e("nf_agent", e, "init failed: ", getAgentName());
            throw e;
        }
    }

    public void attachAgent(AgentContainer container) {
        this.container = container;
    }

    /** Attaches the agent to container without the attach hook (agents that override attachAgent). */
    protected void attachContainer(AgentContainer container) {
        this.container = container;
    }

    /** The container the agent was attached to (null before). */
    public AgentContainer getContainer() {
        return container;
    }

    public AgentContainer getAgentContext() {
        return container;
    }

    public AgentContainer getAgentRegistry() {
        return container;
    }

    public AgentContainer getAgentProvider() {
        return container;
    }

    public AgentContainer agentProvider() {
        return container;
    }

    public AgentContainer provider() {
        return container;
    }

    protected void initialize() {
    }

    protected void launchJobs() {
    }

    protected void start() {
    }

    public synchronized boolean isReady() {
        return initStatus == null ? false : initStatus.isSuccess();
    }

    public Status getInitStatus() {
        return initStatus;
    }

    protected void completeInit(Status status) {
        List<AgentReadyListener> toTell;
        synchronized (this) {
            if (initStatus != null) {
                return;
            }
            initStatus = status != null ? status : app.status2.StatusConstants.statusForS1;
            toTell = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (AgentReadyListener listener : toTell) {
            tell(listener);
        }
    }

    protected void initCompleted(Status status) {
        completeInit(status);
    }

    protected void updateStatus(Status status) {
        completeInit(status);
    }

    /** The platform context the agent was made with. */
    public PlatformClientContext getPlatformContext() {
        return context;
    }

    /** Prefix of the agent's log lines: its name. */
    public String getLogPrefix() {
        return "[" + getAgentName() + "] ";
    }

    /** Reports the outcome of the agent's start (as completeInit). */
    protected void reportResult(Status status) {
        completeInit(status);
    }

    public void addListener(AgentReadyListener listener) {
        synchronized (this) {
            if (initStatus == null) {
                listeners.add(listener);
                return;
            }
        }
        tell(listener);
    }

    private void tell(AgentReadyListener listener) {
        if (initStatus.isSuccess()) {
            listener.onReady(this);
        } else {
            listener.onFailed();
        }
    }
}
