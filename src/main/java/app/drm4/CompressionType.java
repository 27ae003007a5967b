package app.drm4;

/** The payload compression algorithms an MSL sender can handle. */
public enum CompressionType {
    GZIP,
    LZW
}
