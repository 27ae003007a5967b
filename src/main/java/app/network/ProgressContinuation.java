package app.network;

import java.util.Collections;
import java.util.List;

/** A DRM key configuration: for which identity, under which name, at which security level. */
public final class ProgressContinuation {
    /** The key-set callbacks a configuration starts with: none. */
    public static final List<Object> DEFAULT_KEY_SET_CALLBACKS = Collections.emptyList();

    public final ManagedAgent agent;
    public final String name;
    public final AgentReadyListener2 level;

    public ProgressContinuation(ManagedAgent agent, String name, AgentReadyListener2 level) {
        this.agent = agent;
        this.name = name;
        this.level = level;
    }
}
