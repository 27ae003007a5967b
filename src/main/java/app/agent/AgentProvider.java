package app.agent;

import android.os.HandlerThread;

/** The agent container as the agents see it, with the platform services they share. */
public class AgentProvider extends AgentContainer {
    public final HandlerThread handlerThread;
    /**
     * The platform's activity lifecycle tracker (an app.status2.ActivityLifecycleTracker, kept
     * untyped until that class is built), which the DRM session manager reports to; set by the start.
     */
    public volatile Object statusReporter;

    public AgentProvider() {
        handlerThread = new HandlerThread("nf_agents");
        handlerThread.start();
    }
}
