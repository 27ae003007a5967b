package config

/** The SDK's client settings store as the profile service names it: the CrashConfigStore. */
typealias AppSettings = app.crashconfig.CrashConfigStore
