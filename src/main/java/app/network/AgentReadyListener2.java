package app.network;

/** The DRM security level a key configuration asks for (Widevine L1 / L2). */
public enum AgentReadyListener2 {
    LEVEL_1,
    LEVEL_2
}
