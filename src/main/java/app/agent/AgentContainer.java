package app.agent;

import com.netflix.mediaclient.service.Agent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The platform's agents, by name and by type. */
public class AgentContainer {
    public final Map<String, Agent> agents = new ConcurrentHashMap<>();
    public final List<Agent> agentList = new CopyOnWriteArrayList<>();

    public void register(Agent agent) {
        agentList.add(agent);
        agents.put(agent.getAgentName(), agent);
    }

    /**
     * The agent registered under name when it is a type, else the first agent of that type: the
     * agents' names are hidden strings, and until they are read they may all be the same.
     */
    public Agent agent(String name, Class<?> type) {
        Agent named = agents.get(name);
        return type.isInstance(named) ? named : getAgent(type);
    }

    public Agent getService(Class<?> type) {
        return getAgent(type);
    }

    /** The first registered agent that is an instance of type, or null. */
    public Agent getAgent(Class<?> type) {
        for (Agent agent : agentList) {
            if (type.isInstance(agent)) {
                return agent;
            }
        }
        return null;
    }
}
