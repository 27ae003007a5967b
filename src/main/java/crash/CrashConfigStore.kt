package crash

/** The crash-reporting configuration the SSO sign-in reports its outcome with ([app.crashconfig.CrashConfigStore]). */
typealias CrashConfigStore = app.crashconfig.CrashConfigStore
