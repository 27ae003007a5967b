package app.model

/** The object RecordAdapter reads (MultiFieldAdapter's second field): the device settings' usage limits. */
typealias Record = app.settings.UsageLimits
