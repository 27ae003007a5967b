package app.zalvozo;

/** Marks the trace session's executor (see {@link BackgroundHandler}): the thread the traces' work is posted to. */
public interface AgentReadyListener2 {
}
