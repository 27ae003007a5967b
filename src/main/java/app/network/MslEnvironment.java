package app.network;

/**
 * The DRM environment of the MSL client (the DRM session manager): Widevine crypto contexts and the
 * MSL store find their MediaDrm crypto through it.
 */
public interface MslEnvironment {
}
