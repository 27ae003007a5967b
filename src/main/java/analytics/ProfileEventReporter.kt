package analytics

/** The profile events' reporter under the profile service's name: app.profile.HandleStoreHolder (over the crash/config settings). */
typealias ProfileEventReporter = app.profile.HandleStoreHolder
