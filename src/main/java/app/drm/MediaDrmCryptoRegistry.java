package app.drm;

import java.util.HashMap;

/**
 * The MediaDrm crypto wrappers of the DRM session manager by id: its default one and, under the one
 * supported id, the one saved crypto contexts name.
 */
public abstract class MediaDrmCryptoRegistry {
    public static String tag = XorStringDecoder.decodeString("");
    public static String logPrefix = XorStringDecoder.decodeString("");
    public static String unsupportedSuffix = XorStringDecoder.decodeString("");
    public static String notCachedSuffix = XorStringDecoder.decodeString("");
    public static String createdSuffix = XorStringDecoder.decodeString("");
    public static String cachedSuffix = XorStringDecoder.decodeString("");
    public static String unavailableSuffix = XorStringDecoder.decodeString("");
    /** The id the DRM session manager keeps its crypto under (the same hidden string as its sessionKey). */
    public static String supportedCryptoId = XorStringDecoder.decodeString("");

    public MediaDrmCrypto defaultCrypto;
    public HashMap cryptoById;
}
