package app.network;

/** The identities a DRM key configuration is made for. */
public enum ManagedAgent {
    /** The device's renderer (the player / the game's protected content). */
    RENDERER_IDENTITY
}
