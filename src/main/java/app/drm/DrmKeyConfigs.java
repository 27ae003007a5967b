/*
 * Holds two fixed ProgressContinuation configurations, built once at class load from the same
 * RENDERER_IDENTITY agent and a decoded string each. primaryConfig pairs them with LEVEL_1 and
 * secondaryConfig with LEVEL_2.
 */
package app.drm;

import app.network.ProgressContinuation;
import app.network.ManagedAgent;
import app.network.AgentReadyListener2;

public abstract class DrmKeyConfigs {
    public static final ProgressContinuation primaryConfig;
    public static final ProgressContinuation secondaryConfig;
    static {
        Object defaultKeySetCallbacks = ProgressContinuation.DEFAULT_KEY_SET_CALLBACKS;
        ManagedAgent rendererIdentity = ManagedAgent.RENDERER_IDENTITY;
        AgentReadyListener2 level1 = AgentReadyListener2.LEVEL_1;
        primaryConfig = new ProgressContinuation(rendererIdentity, XorStringDecoder.decodeString(""), level1);

        AgentReadyListener2 level2 = AgentReadyListener2.LEVEL_2;
        secondaryConfig = new ProgressContinuation(rendererIdentity, XorStringDecoder.decodeString(""), level2);
    }
}
