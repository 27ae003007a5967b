package app.device

/**
 * The device's identity config now ([currentValue]: the ESN its DRM fingerprint gave) and as saved
 * at the last start ([savedValue]); the license check reports CONFIG_MISMATCH when they differ.
 */
class DeviceConfig(@JvmField val currentValue: String?, @JvmField val savedValue: String?)
