package app.events

/** Where the access manager's requests record their events: the crash-config store it is given as event tracker. */
typealias EventSink = app.crashconfig.CrashConfigStore
