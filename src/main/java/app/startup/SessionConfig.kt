package app.startup

/** One trace the start-up sets up for its trace session (see [app.zalvozo.ZalvoZoSession]). */
typealias SessionConfig = app.zalvozo.ZalvoZoOptions
