package store

/** The account agent (the signed-in account's profile guids and settings) as the profile service names it. */
typealias GuidStore = app.user.AccountAgent
