package config

import app.config.ConfigLoader

/** The configuration loaders the previews build their sample configuration with. */
object ManagedAgent {
    /** The default loader. */
    @JvmField
    val DEFAULT: ConfigLoader = ConfigLoader
}
