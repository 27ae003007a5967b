package app.agent;

import android.os.HandlerThread;

/** The agent container as the agents see it, with the platform services they share. */
public class AgentProvider extends AgentContainer {
    public final HandlerThread handlerThread;

    public AgentProvider() {
        handlerThread = new HandlerThread("nf_agents");
        handlerThread.start();
    }
}
