package app.agent;

import android.os.HandlerThread;

import com.netflix.mediaclient.service.Agent;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

/** The agent container as the agents see it, with the platform services they share. */
public class AgentProvider extends AgentContainer {
    public final HandlerThread handlerThread;

    /** The platform's activity tracker (app.status2.ActivityLifecycleTracker), once made. */
    public volatile Object statusReporter;

    /** The shared cross-game store (the ObviRa agent), once it is registered. */
    public NgpStoreApi obviRa;

    public AgentProvider() {
        handlerThread = new HandlerThread("nf_agents");
        handlerThread.start();
    }

    /** Where foreground/background listeners register: the activity tracker ({@link #statusReporter}). */
    public app.status2.ActivityLifecycleTracker getForegroundListeners() {
        return (app.status2.ActivityLifecycleTracker) statusReporter;
    }

    @Override
    public void register(Agent agent) {
        super.register(agent);
        if (obviRa == null && agent instanceof NgpStoreApi) {
            obviRa = (NgpStoreApi) agent;
        }
    }
}
